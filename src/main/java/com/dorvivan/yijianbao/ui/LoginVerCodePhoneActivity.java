/*
 * Registration step after the phone number is entered: it shows the target number in a formatted
 * prompt and asks the code-entry view to send an SMS to it. When the next button's check callback
 * reports a valid code, it opens the password setup screen with the phone and closes itself.
 * Unlike the recovery flow, the verified code is not passed on.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DownTimeEditView;

/**
 * 手机验证识别界面
 */
public class LoginVerCodePhoneActivity extends ParentActivity {
    private Button ver_code;
    private DownTimeEditView send;
    private String phone;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_ver_code);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("填写验证码");
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        TextView code_phone = (TextView) findViewById(R.id.ver_code_phone);
        // The phone is substituted into the ver_code_phone string resource as its format argument.
        code_phone.setText(getString(R.string.ver_code_phone, phone));
        ver_code = (Button) findViewById(R.id.login_ver_code_next);
        ver_code.setOnClickListener(this);
        send = (DownTimeEditView) findViewById(R.id.ver_code_send);
        send.sendSms(phone, 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_ver_code_next:
                // The click only installs the callback, and the view decides when to deliver the
                // verdict. A false verdict leaves the user here with an error toast.
                send.setOnCheckLinistener(new DownTimeEditView.OnCheckCodeLinistener() {
                    @Override
                    public void setOnCheckCode(boolean istrue, String ver) {
                        if (istrue) {
                            Intent intent = new Intent(context, LoginSetPasswordActivity.class);
                            intent.putExtra("phone", phone);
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
