// Stand-in for the Ali auth SDK's activity result hook; the stand-in login opens no screen, so it does nothing.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
