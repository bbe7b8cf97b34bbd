/*
 * First step of registration: the next button proceeds only when the user-notice checkbox is
 * ticked and the phone field holds a valid mobile number. It then opens the verification code
 * screen with the number in the "phone" extra and closes itself. Otherwise it shows one of three
 * toasts: agreement not accepted, empty number, or malformed number.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DeleteEditView;

/**
 * 手机号码识别页面
 */
public class LoginInputPhoneActivity extends ParentActivity {

    private Button register;
    private CheckBox select;
    private DeleteEditView login_phone;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_input_phone);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("填写手机号码");
    }

    @Override
    protected void initView() {
        register = (Button) findViewById(R.id.login_register_next);
        select = (CheckBox) findViewById(R.id.phone_cb_select);
        register.setOnClickListener(this);
        login_phone = (DeleteEditView) findViewById(R.id.login_phone);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_register_next:
                // The agreement check comes first, so an unticked box hides any phone format error
                // until it is ticked.
                if (!select.isChecked()) {
                    MToast.showToast(context, "您好，您还没有同意用户须知");
                } else {
                    if (login_phone.isMobilePhone()) {
                        Intent intent = new Intent(this, LoginVerCodePhoneActivity.class);
                        intent.putExtra("phone", login_phone.getTextString());
                        startActivity(intent);
                        finish();
                    } else {
                        // This is reached only after isMobilePhone failed. An empty field gets its
                        // own message rather than the format one.
                        if (login_phone.isEmpty()) {
                            MToast.showToast(context, getString(R.string.phone_emity_error));
                        } else {
                            MToast.showToast(context, getString(R.string.phone_format_error));
                        }
                    }
                }
                break;

            default:
                break;
        }
    }
}
