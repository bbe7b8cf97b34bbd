/*
 * Second step of password recovery: it reads the phone number from the "phone" extra and asks the
 * code-entry view to send an SMS to it. When the confirm button's check callback reports a valid
 * code, it opens the password reset screen with both the phone and the entered code, then closes
 * itself. A wrong code only shows an error toast and leaves the screen open.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DownTimeEditView;

/**
 * 手机号码验证界面
 */
public class LoginAffrimPhoneActivity extends ParentActivity {
    private Button affrim_phone;
    private String phone;
    private DownTimeEditView affrim_code;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_affrim_phone);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("手机确认");
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        affrim_phone = (Button) findViewById(R.id.login_affrim_phone);
        affrim_phone.setOnClickListener(this);
        affrim_code = (DownTimeEditView) findViewById(R.id.affrim_code);
        // The SMS request goes out as soon as the views are bound, so the code is sent without a
        // user tap. The second argument is 2 here, while the registration screen passes 1.
        affrim_code.sendSms(phone, 2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_affrim_phone:
                // Clicking only installs this listener. The verdict and the typed code arrive
                // later through setOnCheckCode.
                affrim_code.setOnCheckLinistener(new DownTimeEditView.OnCheckCodeLinistener() {
                    @Override
                    public void setOnCheckCode(boolean istrue, String ver) {
                        if (istrue) {
                            Intent intent = new Intent(context, LoginAffrimPasswordActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("verifyCode", ver);
                            startActivity(intent);
                            finish();
                        } else {
                            MToast.showToast(context, getString(R.string.ver_code_error));
                        }
                    }
                });

                break;

            default:
                break;
        }
    }

}
