// Stand-in for the device framework's user handle helper (com.hihonor.android.os.UserHandleEx).
package com.hihonor.android.os;

public class UserHandleEx {
    public static int getUserId(int uid) {
        // As android.os.UserHandle: one user owns each range of 100000 uids.
        return uid / 100000;
    }
}
