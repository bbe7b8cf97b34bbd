/*
 * First step of password recovery: it checks the number typed into the phone field. If it is a
 * valid mobile number, it opens the phone confirmation screen with the number in the "phone" extra
 * and closes itself.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DeleteEditView;

/**
 * 找回密码界面
 */
public class LoginBackPasswordActivity extends ParentActivity {
    private Button back_password;
    private DeleteEditView back_phone;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_back_password);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("找回密码");
    }

    @Override
    protected void initView() {
        back_password = (Button) findViewById(R.id.login_back_password);
        back_password.setOnClickListener(this);
        back_phone = (DeleteEditView) findViewById(R.id.login_back_phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_back_password:
                // When validation fails, empty input and malformed input get different toasts. The
                // empty check is reached only after isMobilePhone has returned false.
                if (back_phone.isMobilePhone()) {
                    Intent intent = new Intent(context, LoginAffrimPhoneActivity.class);
                    intent.putExtra("phone", back_phone.getTextString());
                    startActivity(intent);
                    // Finishing after the start removes this screen from the back stack, so Back
                    // from the next step does not return here.
                    finish();
                } else {
                    if (back_phone.isEmpty()) {
                        MToast.showToast(context, getString(R.string.phone_emity_error));
                    } else {
                        MToast.showToast(context, getString(R.string.phone_format_error));
                    }
                }

                break;

            default:
                break;

        }
    }

}
