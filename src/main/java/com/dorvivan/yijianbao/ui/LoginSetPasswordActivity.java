/*
 * Registration step that follows code verification: the user enters a password and can toggle its
 * visibility with a checkbox. On next, the password is sent to the server for the phone from the
 * "phone" extra. A successful reply opens the nickname screen with the same phone and closes this
 * one, so the registration screens chain phone, then password, then nickname. Passwords shorter
 * than six characters never reach the server.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.Register;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;

/**
 * 新手机设置密码界面
 */
public class LoginSetPasswordActivity extends ParentActivity implements CompoundButton.OnCheckedChangeListener {
    private Button set_password;
    private String phone;
    private CheckBox isShow;
    private EditText password;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_set_password);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("设置密码");
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        set_password = (Button) findViewById(R.id.login_set_password_next);
        set_password.setOnClickListener(this);
        isShow = (CheckBox) findViewById(R.id.login_isShow_password);
        isShow.setOnCheckedChangeListener(this);
        password = (EditText) findViewById(R.id.login_set_password);

    }

    @Override
    protected void loadHttpData() {
        // Length is counted in characters of the raw text: "12345" shows the minimum-length toast,
        // while "123456" is sent.
        if (!(password.getText().toString().length() >= 6)) {
            MToast.showToast(context, "密码不能少于6位");
        } else {
            HttpApi http = new HttpApi(context);
            TypeToken<Register> token = new TypeToken<Register>() {
            };
            // Only onSuccess is overridden here, so a failed request falls to the listener's own
            // handling and the screen stays open.
            http.userSetPassword(phone, password.getText().toString(), new MyJsonAbStringHttpResponseListener<Register>(context, token) {
                @Override
                public void onSuccess(Register jsonBean) {
                    Intent intent = new Intent(context, LoginNickNameActivity.class);
                    // The outer instance is named explicitly because this code runs inside the
                    // anonymous listener.
                    intent.putExtra("phone", LoginSetPasswordActivity.this.phone);
                    LoginSetPasswordActivity.this.startActivity(intent);
                    LoginSetPasswordActivity.this.finish();
                }
            });
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_set_password_next:
                loadHttpData();

                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        //刷新一下密码栏
        password.postInvalidate();
        //光标移动到最后，防止输入的时候光标在中间导致删除的时候删除的是中间的字符
        CharSequence charSequence = password.getText();
        if (charSequence instanceof Spannable) {
            Spannable spanText = (Spannable) charSequence;
            Selection.setSelection(spanText, charSequence.length());
        }

    }
}
