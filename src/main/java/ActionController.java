public final class ActionController {

    public static byte action;
    public static int  amount;
    public static byte status;

    static {
        // All three fields start at -1, meaning no action in progress.
        reset();
    }

    public static void reset() {
        action = -1;
        amount = -1;
        status = -1;
    }

    public static void setAction(byte a) {
        // 'b' may replace an action already in progress; every other code requires status -1.
        if (a != 'b')
            Assert.check(status == -1, "cannot set action - already in progress");

        // A code outside the switch is stored but leaves status unchanged.
        action = a;

        // a in {'\\', ']', '^', 'd'}: complete at once → status = 'o', disable menu
        // a in {'_', '`'}:            wait for an amount → status = 'n'
        // a in {'a', 'b'}:            wait for an amount → status = 'n', disable menu
        switch (a) {
            case '\\': case ']': case '^': case 'd':
                status         = 'o';
                ActionMenu.enabled = false;
                break;
            case '_': case '`':
                status = 'n';
                break;
            case 'a': case 'b':
                ActionMenu.enabled = false;
                status = 'n';
                break;
        }
    }

    public static void setAmount(int amt) {
        // An amount is accepted only while status is 'n', and it completes the action.
        Assert.check(status == 'n', "cannot set amount - already in progress");
        amount         = amt;
        status         = 'o';
        ActionMenu.enabled = false;
    }
}
