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

    public static void setAction(byte newAction) {
        // 98 may replace an action already in progress; every other code requires status -1.
        if (newAction != 98)
            Assert.check(status == -1, "cannot set action - already in progress");

        // A code outside the switch is stored but leaves status unchanged.
        action = newAction;

        // newAction in {92, 93, 94, 100}: complete at once → status = 111, disable menu
        // newAction in {95, 96}:           wait for an amount → status = 110
        // newAction in {97, 98}:           wait for an amount → status = 110, disable menu
        switch (newAction) {
            case 92: case 93: case 94: case 100:
                status         = 111;
                ActionMenu.enabled = false;
                break;
            case 95: case 96:
                status = 110;
                break;
            case 97: case 98:
                ActionMenu.enabled = false;
                status = 110;
                break;
        }
    }

    public static void setAmount(int amt) {
        // An amount is accepted only while status is 110, and it completes the action.
        Assert.check(status == 110, "cannot set amount - already in progress");
        amount         = amt;
        status         = 111;
        ActionMenu.enabled = false;
    }
}
