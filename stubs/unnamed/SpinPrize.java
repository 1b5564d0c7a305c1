// Stand-in for the LuckyWheel library's prize item (its LuckyItem): one slice of the wheel.
package unnamed;

public class SpinPrize {
    public String label;
    public int icon;
    public int color;
}
