/*
 * Serializable pair of ints, status and paisa, with plain accessors, so an entry can travel as one
 * intent or bundle extra.
 */
package unnamed;

import java.io.Serializable;

public class WalletEntry implements Serializable {
    public int status;
    public int paisa;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPaisa() {
        return paisa;
    }

    public void setPaisa(int paisa) {
        this.paisa = paisa;
    }
}
