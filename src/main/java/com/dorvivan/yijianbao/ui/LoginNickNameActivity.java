/*
 * Last step of registration: it takes the phone from the "phone" extra and, when the next button
 * is clicked, sends the chosen nickname for that phone to the server. A reply with status 1 shows
 * a success toast and closes the screen. Any other status shows the server's message, and a failed
 * request shows a nickname failure toast.
 */
package com.dorvivan.yijianbao.ui;

import android.view.View;
import android.widget.Button;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.bean.Register;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.view.DeleteEditView;

/**
 * 设置昵称界面
 */
public class LoginNickNameActivity extends ParentActivity {
    private Button next;
    private String phone;
    private DeleteEditView nickname;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.login_set_nickname);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("设置昵称");
    }

    @Override
    protected void initView() {
        phone = getIntent().getStringExtra("phone");
        next = (Button) findViewById(R.id.login_set_nickname);
        next.setOnClickListener(this);
        nickname = (DeleteEditView) findViewById(R.id.login_nickname_ed);
    }

    @Override
    protected void loadHttpData() {
        // Emptiness is judged on the trimmed text, so input of only spaces is rejected. The
        // request below sends the text as typed, without trimming.
        String name=nickname.getTextString().trim();
        if("".equals(name)){
            MToast.showToast(context,"不能设置为空");
        }else{
            HttpApi http = new HttpApi(context);
            TypeToken<Register> token = new TypeToken<Register>() {
            };
            // The anonymous TypeToken subclass captures the generic Register type, which the
            // listener receives so the reply can be turned into a Register.
            http.userSetNickName(phone, nickname.getTextString(), new MyJsonAbStringHttpResponseListener<Register>(context, token, true, false) {
                @Override
                public void onSuccess(Register jsonBean) {
                    if (jsonBean.getStatus() == 1) {
                        MToast.showToast(context, "恭喜您，注册成功！");
                        LoginNickNameActivity.this.finish();
                    } else {
                        MToast.showToast(context, jsonBean.getMsg());
                    }
                }

                @Override
                public void onFail(int errorcode) {
                    // The parent failure handling runs before the nickname-specific toast.
                    super.onFail(errorcode);
                    MToast.showToast(context, "昵称设置失败！");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.login_set_nickname:
                loadHttpData();
                break;

            default:
                break;
        }

    }
}
