/*
 * Stand-in for the core's sign-in screen: one button signs in with a member id and token made
 * on the spot; the back key cancels.
 */
package com.c3733.sdk.core;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.c3733.sdk.ProxyActivity;
import com.c3733.sdk.listener.LoginCallback;
import com.c3733.sdk.listener.OnLoginListener;

import java.util.UUID;

public class LoginActivity extends ProxyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CoreApi.signIn = this;
        Button button = new Button(getActivity());
        button.setText("登录");
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        setContentView(button);
    }

    @Override
    public boolean onBackPressed() {
        answer(false);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (CoreApi.signIn == this) {
            CoreApi.signIn = null;
        }
    }

    private void answer(boolean signedIn) {
        OnLoginListener listener = CoreApi.loginListener;
        if (listener != null) {
            if (signedIn) {
                LoginCallback callback = new LoginCallback();
                callback.mem_id = UUID.randomUUID().toString();
                callback.user_token = UUID.randomUUID().toString();
                listener.loginSuccess(callback);
            } else {
                listener.loginCancel();
            }
        }
        finish();
    }
}
