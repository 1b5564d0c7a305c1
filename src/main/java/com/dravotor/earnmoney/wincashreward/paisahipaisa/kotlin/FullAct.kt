/*
 * Plays one video in a full-screen player web view, animates a reward indicator while it plays,
 * and adds to a stored coin total when playback ends or the user backs out. onCreate reads the
 * video id, shows a blocking progress dialog, wires error and player-event listeners, and loads
 * the video. Nearly every player event funnels into updatePlayerState, which reads position,
 * pause, end and metadata state from the player itself rather than from the event. The flags
 * metadataLoaded, rupeeAnimating, videoEnded and coinsAwarded carry state between those calls so
 * each one-time step fires only once. Views are reached through getCachedView, which finds each id
 * once and then reuses it.
 */
package com.dravotor.earnmoney.wincashreward.paisahipaisa.kotlin

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.RotateAnimation
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.dailymotion.android.player.sdk.PlayerWebView
import com.dravotor.earnmoney.wincashreward.paisahipaisa.R

import unnamed.AdEndEvent
import unnamed.AdPauseEvent
import unnamed.AdPlayEvent
import unnamed.AdStartEvent
import unnamed.AdTimeUpdateEvent
import unnamed.ApiReadyEvent
import unnamed.DurationChangeEvent
import unnamed.EndEvent
import unnamed.FullscreenToggleRequestedEvent
import unnamed.LoadedMetadataEvent
import unnamed.PauseEvent
import unnamed.PlayEvent
import unnamed.PlayingEvent
import unnamed.ProgressEvent
import unnamed.QualityChangeEvent
import unnamed.SeekedEvent
import unnamed.SeekingEvent
import unnamed.StartEvent
import unnamed.TimeUpdateEvent
import unnamed.VideoEndEvent
import unnamed.VideoStartEvent
import unnamed.ViewIds
import unnamed.VolumeChangeEvent

class FullAct : AppCompatActivity() {
    /**
     * Starts false, so the single toggleFullscreen call made in onCreate leaves it true.
     */
    var fullscreen = false

    /**
     * These nullable flags are only ever tested with == false, so a null value would fail the test
     * and behave like true, skipping the step it guards.
     */
    var metadataLoaded: Boolean? = false
    var rupeeAnimating: Boolean? = false
    var videoEnded: Boolean? = false
    /**
     * Set by updatePlayerState on the first ended update, whether or not anything was credited;
     * onBackPressed reads it so backing out after an end-of-video award only finishes the
     * activity.
     */
    var coinsAwarded: Boolean? = false

    /**
     * Rupee icon in the activity layout; updatePlayerState starts and stops its animation and
     * hides it once the video has ended.
     */
    lateinit var rupeeImage: ImageView
    lateinit var rupeeAnimation: Animation

    /**
     * SharedPreferences file and int key that hold the running coin total both award paths add to.
     */
    var prefsName = "videoz"
    var coinKey = "coin"

    lateinit var progressDialog: Dialog
    lateinit var videoId: String
    override fun onCreate( savedInstanceState: Bundle? ) {
        super.onCreate( savedInstanceState )
        setContentView( R.layout.activity_full )
        // The "id" extra is required; if it is missing the !! throws here, before any other view
        // or player setup.
        videoId = intent.getStringExtra( "id" )!!
        rupeeImage = findViewById<View>( R.id.iv_rupee ) as ImageView

        // Non-cancelable loading dialog; it is dismissed either by the first update that finds
        // metadata in updatePlayerState or by any web view error callback below.
        progressDialog = Dialog( this )
        progressDialog.requestWindowFeature( Window.FEATURE_NO_TITLE )
        progressDialog.setContentView( R.layout.dialog_progress )
        progressDialog.window?.setBackgroundDrawable( ColorDrawable( Color.TRANSPARENT ) )
        progressDialog.setCancelable( false )
        progressDialog.show()

        // Loaded before the player loads and its listener can fire, because startRupeeAnimation
        // uses this animation on the first metadata update.
        rupeeAnimation = AnimationUtils.loadAnimation( this, R.anim.flip )

        (getCachedView( ViewIds.playerWebview ) as PlayerWebView).setWebViewErrorListener(object : PlayerWebView.WebViewErrorListener {
            // Each error callback routes through updatePlayerState and dismisses the progress
            // dialog, so a failed load does not leave the user stuck behind a dialog that cannot
            // be cancelled.
            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
                updatePlayerState( "WebView [${view.hashCode()}] received an error with code: ${errorCode}, description: ${description} from URL: ${failingUrl}")
                progressDialog.dismiss()
            }
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError( view: WebView?, request: WebResourceRequest, error: WebResourceError ) {
                updatePlayerState( "WebView [${view.hashCode()}] received an error with code: ${error.errorCode}, description: ${error.description}from URL: ${request.url?.toString()}")
                progressDialog.dismiss()
            }
            override fun onReceivedSslError( view: WebView?, handler: SslErrorHandler?, error: SslError ) {
                updatePlayerState("WebView [${view.hashCode()}] received an SSL error with primaryCode: ${error.primaryError}")
                progressDialog.dismiss()
            }
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError( view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse ) {
                updatePlayerState("WebView [${view.hashCode()}] received an HTTP error with statusCode: ${errorResponse.statusCode}")
                progressDialog.dismiss()
            }
        })

        // Web contents debugging is turned on only when the app is built with the debuggable flag.
        if ( applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0 ) {
            ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).setIsWebContentsDebuggingEnabled( true )
        }
        // An empty parameter map, so the player loads the video id with no extra options.
        val params : HashMap<String, Any> = HashMap()
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).load( videoId, params )

        // Called once here, flipping fullscreen to true and stretching the player; afterwards
        // controls are disabled and the event listener maps fullscreen requests back to
        // toggleFullscreen while every other handled event goes to updatePlayerState.
        toggleFullscreen()

        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).setParameter( "controls", false )
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).setEventListener { event ->
            when ( event ) {
                is TimeUpdateEvent -> { updatePlayerState( event.name+" (currentTime: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition()+")" ) }
                is ApiReadyEvent -> { updatePlayerState( event.name ) }
                is DurationChangeEvent -> { updatePlayerState( event.name+" (duration: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getDuration()+")" ) }
                is ProgressEvent -> { updatePlayerState( event.name+" (bufferedTime: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getBufferedTime()+")" ) }
                is VideoStartEvent -> { updatePlayerState( event.name+" (ended: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended+")" ) }
                is PauseEvent -> { updatePlayerState( event.name+" (paused: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused()+")" ) }
                is PlayEvent -> { updatePlayerState( event.name+" (paused: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused()+")" ) }
                is QualityChangeEvent -> { updatePlayerState( event.name+" (quality: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getQuality()+")" ) }
                is AdTimeUpdateEvent -> { updatePlayerState( event.name+" (currentTime: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition()+")" ) }
                is VolumeChangeEvent -> { updatePlayerState( event.name+" (volume: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVolume()+")" ) }
                is VideoEndEvent -> { updatePlayerState( event.name+" (paused: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused()+")" ) }
                is StartEvent -> { updatePlayerState( event.name ) }
                is AdEndEvent -> { updatePlayerState( event.name+" (paused: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused()+")" ) }
                is EndEvent -> { updatePlayerState( event.name+" (ended: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended+")" ) }
                is AdStartEvent -> { updatePlayerState( event.name+" (ended: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended+")" ) }
                is PlayingEvent -> { updatePlayerState( event.name+" (ended: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended+")" ) }
                is FullscreenToggleRequestedEvent -> { onFullscreenRequest() }
                is SeekingEvent -> { updatePlayerState(event.name+" (currentTime: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition()+")" ) }
                is AdPauseEvent -> { updatePlayerState(event.name+" (paused: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused()+")" ) }
                is SeekedEvent -> { updatePlayerState(event.name+" (currentTime: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition()+")" ) }
                is AdPlayEvent -> { updatePlayerState(event.name+" (ended: "+( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended+")" ) }
                is LoadedMetadataEvent -> { updatePlayerState(event.name) }
            }
        }
    }

    override fun onCreateOptionsMenu( menu: Menu ): Boolean {
        menuInflater.inflate( R.menu.sample, menu )
        return true
    }

    /**
     * Every menu item, whatever its id, just closes the activity.
     */
    override fun onOptionsItemSelected( item: MenuItem ): Boolean {
        finish()
        return true
    }

    @SuppressLint( "SourceLockedOrientationActivity" )
    fun toggleFullscreen() {
        // Only the flag and the player's fullscreen button follow the toggle; orientation and
        // layout are set identically on every call.
        fullscreen = !fullscreen
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).setFullscreenButton( fullscreen )
        // Keeps the screen in portrait, allowing the sensor to flip between normal and reverse
        // portrait.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        val params = RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT )
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).setLayoutParams( params )
    }

    /**
     * Forwards the activity lifecycle to the player web view so playback pauses and resumes with
     * the screen.
     */
    override fun onPause() {
        super.onPause()
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView )?.onPause()
    }

    override fun onResume() {
        super.onResume()
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView )?.onResume()
    }

    /**
     * Runs after almost every player event and error, so each block below is guarded to keep its
     * one-time work from repeating.
     */
    private fun updatePlayerState(stateMessage: String) {
        if ( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).ended ) {

            videoEnded = true

            // Only the first ended update awards; any later ended update takes the else branch and
            // cues the same video id again.
            if ( coinsAwarded == false ) {

                coinsAwarded = true

                // Credits only when the position rounds to a non-zero whole number; at 0
                // coinsAwarded is still set above, so no credit or dialog ever follows for this
                // watch.
                if ( (Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toInt().toString()) != "0" ) {

                    // Store the Sum by Key.
                    val mSharedPreference1 = getSharedPreferences(prefsName, Context.MODE_PRIVATE)
                    val editor1 = mSharedPreference1.edit()
                    // getInt returns 550 when no total is stored yet; the rounded position is
                    // added to it, e.g. stored 600 and position 42.6 round to 43 and give 643,
                    // written asynchronously by apply.
                    val sum = mSharedPreference1.getInt( coinKey, 550 )
                    editor1.putInt( coinKey, sum + ( Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toInt() ) )
                    editor1.apply()

                    // Success dialog with a transparent background that shows the amount just
                    // credited.
                    val lDialog : Dialog
                    lDialog = Dialog( this )
                    val window : Window? = lDialog.getWindow()
                    window!!.setBackgroundDrawableResource( android.R.color.transparent )

                    lDialog.setContentView(R.layout.dialog_success)
                    val tvTotalAmount = lDialog.findViewById<TextView>( R.id.tv_win_coin )
                    val btnCollect = lDialog.findViewById<Button>( R.id.btn_collect )
                    val rupeeImage  = lDialog.findViewById<ImageView>( R.id.iv_rupee )
                    val chakraImage  = lDialog.findViewById<ImageView>( R.id.iv_chakra )

                    val chakraAnim : Animation = AnimationUtils.loadAnimation( this, R.anim.flip_fast )
                    // Half turn about the image centre every 3000 ms; repeatCount -1 repeats it
                    // without end until Collect clears it.
                    val chakraAnimation = RotateAnimation( 0.0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f )
                    chakraAnimation.duration = 3000
                    chakraAnimation.repeatCount = -1
                    chakraImage.startAnimation( chakraAnimation )
                    rupeeImage.startAnimation( chakraAnim )

                    tvTotalAmount.setText((Math.round((getCachedView(ViewIds.playerWebview) as PlayerWebView).getPosition()).toInt().toString()))

                    // Because the dialog cannot be cancelled, Collect is the only way out, and it
                    // also finishes the activity.
                    btnCollect.setOnClickListener {
                        chakraImage.clearAnimation()
                        rupeeImage.clearAnimation()
                        lDialog.dismiss()
                        finish()
                    }

                    lDialog.show()
                    // Set after show, but it still governs the visible dialog, so back and outside
                    // touches do not dismiss it.
                    lDialog.setCancelable( false )
                }
            } else {
                ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).cue( videoId )
            }
        }

        // The first update that sees metadata ends the loading phase: it closes the progress
        // dialog and starts the rupee animation, and metadataLoaded keeps this to once.
        if ( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).hasMetadata() && metadataLoaded == false ) {
            metadataLoaded = true
            progressDialog.dismiss()
            startRupeeAnimation()
        }

        // While paused the play icon shows and the rupee animation stops; resetting rupeeAnimating
        // lets startRupeeAnimation restart it on the next non-paused update.
        if ( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getVideoPaused() ) {
            ( getCachedView( ViewIds.iv_play ) as ImageView? )?.visibility = View.VISIBLE
            rupeeImage.clearAnimation()
            rupeeAnimating = false
        } else {
            ( getCachedView( ViewIds.iv_play ) as ImageView? )?.visibility = View.INVISIBLE
            startRupeeAnimation()
        }

        // Before the end the timer shows "+" and the rounded position, e.g. "+43" at 42.6; once
        // ended, the timer, rupee icon and circle are hidden.
        if ( videoEnded == false ) {
            ( getCachedView( ViewIds.tv_vid_timer ) as TextView ).text = "+" + ( Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toString() )
        } else {
            rupeeImage.clearAnimation()
            ( getCachedView( ViewIds.tv_vid_timer ) as TextView ).visibility = View.GONE
            rupeeImage.visibility = View.GONE
            ( getCachedView( ViewIds.rel_circle ) as RelativeLayout ).visibility = View.GONE
        }
    }
    /**
     * Pauses the player and sends the web view back, then applies the same crediting as end of
     * video unless coinsAwarded is already true.
     */
    override fun onBackPressed() {
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).pause()
        ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).goBack()
        // Once the end-of-video award has been made, back just finishes the activity without
        // crediting again.
        if ( coinsAwarded == false ) {
            if ( ( Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toInt().toString() ) != "0" ) {
                val mSharedPreference1 = getSharedPreferences( prefsName, Context.MODE_PRIVATE )
                val editor1 = mSharedPreference1.edit()
                // Same sum as the end-of-video path: the stored total, or 550 if none, plus the
                // rounded position.
                val sum = mSharedPreference1.getInt( coinKey, 550 )
                editor1.putInt( coinKey, sum + ( Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toInt() ) )
                editor1.apply()

                val lDialog : Dialog
                lDialog = Dialog( this )
                val window : Window? = lDialog.getWindow()
                window!!.setBackgroundDrawableResource( android.R.color.transparent )

                lDialog.setContentView( R.layout.dialog_success )
                val tvTotalAmount = lDialog.findViewById<TextView>(R.id.tv_win_coin)
                val btnCollect = lDialog.findViewById<Button>(R.id.btn_collect)
                val rupeeImage  = lDialog.findViewById<ImageView>(R.id.iv_rupee)
                val chakraImage  = lDialog.findViewById<ImageView>(R.id.iv_chakra)

                val chakraAnim : Animation = AnimationUtils.loadAnimation( this, R.anim.flip_fast )
                val chakraAnimation = RotateAnimation( 0.0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f )
                chakraAnimation.duration = 3000
                chakraAnimation.repeatCount = -1
                chakraImage.startAnimation( chakraAnimation )
                rupeeImage.startAnimation( chakraAnim )
                tvTotalAmount.setText( ( Math.round( ( getCachedView( ViewIds.playerWebview ) as PlayerWebView ).getPosition() ).toInt().toString() ) )
                // The activity closes only when Collect is tapped; until then the non-cancelable
                // dialog stays up.
                btnCollect.setOnClickListener {
                    chakraImage.clearAnimation()
                    rupeeImage.clearAnimation()
                    lDialog.dismiss()
                    finish()
                }

                lDialog.show()
                lDialog.setCancelable(false)
            } else {
                // A position that rounds to 0 credits nothing and closes the activity straight
                // away.
                finish()
            }
        } else {
            finish()
        }
    }
    private fun onFullscreenRequest() {
        toggleFullscreen()
    }

    /**
     * The guard stops every non-paused update from restarting the animation at its first frame; it
     * is cleared again only when the player reports paused.
     */
    fun startRupeeAnimation() {
        if ( rupeeAnimating == false ) {
            rupeeAnimating = true
            rupeeImage.startAnimation( rupeeAnimation )
        }
    }

    var viewCache: HashMap<Int, View?>? = null

    // Looks up a view by id once and keeps it for later calls
    fun getCachedView(i: Int): View? {
        // The map is created on first use. A null result is stored but not trusted, so an id that
        // finds no view is looked up again on each call.
        if (viewCache == null) viewCache = HashMap()
        var v = viewCache!![Integer.valueOf(i)]
        if (v == null) {
            v = findViewById(i)
            viewCache!![Integer.valueOf(i)] = v
        }
        return v
    }
}
