/*
 * Confirms payment of one order. The amount, order type and order id come from the intent, and the
 * amount is shown with a yuan sign. The three payment checkboxes behave as one choice that always
 * falls back to balance payment, so tra_type stays "3". The pay button posts the order through
 * submitPayment. The screen closes only when the server returns status 1; the server's msg is
 * shown in every parsed case.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.impl.MyAbStringHttpResponseListener;
import com.dorvivan.yijianbao.utils.MToast;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认支付页面
 */
public class PaymentActivity extends ParentActivity implements
        CompoundButton.OnCheckedChangeListener {
    private Button btn_pay;
    private TextView tv_money;
    private String money;
    private String type;
    private String ord_id;
    private CheckBox cb_yue_pay;
    private CheckBox cb_weixin_pay;
    private CheckBox cb_ali_pay;

    /**
     * Every branch of onCheckedChanged sets this back to "3", so it never changes.
     */
    private String tra_type = "3";

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_confirm_payment);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("确认支付");
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        // A missing extra is null, and the amount then reads "￥null".
        money = intent.getStringExtra("money");
        type = intent.getStringExtra("type");
        ord_id = intent.getStringExtra("ord_id");
        tv_money = (TextView) findViewById(R.id.tv_money);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        btn_pay.setOnClickListener(this);
        tv_money.setText("￥" + money);
        cb_yue_pay = (CheckBox) findViewById(R.id.cb_yue_pay);
        cb_weixin_pay = (CheckBox) findViewById(R.id.cb_weixin_pay);
        cb_ali_pay = (CheckBox) findViewById(R.id.cb_ali_pay);
        cb_yue_pay.setOnCheckedChangeListener(this);
        cb_weixin_pay.setOnCheckedChangeListener(this);
        cb_ali_pay.setOnCheckedChangeListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                loadHttpData();
                break;
            default:
                break;
        }
        // Passes clicks on to the header handler; btn_pay matches no case there.
        super.onClick(v);
    }

    @Override
    protected void loadHttpData() {
        // Without a login no request is sent, and only the login prompt is shown.
        if (LoginState.login) {
            HttpApi http = new HttpApi(this);
            http.submitPayment(LoginState.uid, tra_type, type, ord_id,
                    new MyAbStringHttpResponseListener(this) {

                        @Override
                        public void onSuccess(int statusCode, String content) {

                            // An empty or unreadable body counts as a failed payment.
                            if (TextUtils.isEmpty(content)) {
                                MToast.showToast(PaymentActivity.this, "支付失败~");
                            } else {
                                try {
                                    JSONObject jobj = new JSONObject(content);
                                    // A missing or mistyped key throws JSONException, which the
                                    // catch turns into the generic failure toast.
                                    int status = jobj.getInt("status");
                                    String msg = jobj.getString("msg");
                                    if (status == 1) {
                                        MToast.showToast(PaymentActivity.this,
                                                msg);
                                        // Closes the screen only on status 1; on other statuses
                                        // the user stays here with the server's message.
                                        PaymentActivity.this.finish();
                                    } else {
                                        MToast.showToast(PaymentActivity.this,
                                                msg);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MToast.showToast(PaymentActivity.this, "支付失败~");
                                }

                            }

                        }
                    });
        } else {
            NoLoginUtils.userNoLogin(context);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is ignored. Whichever box fires, all three are cleared and only the balance
        // box is checked again, so even unchecking the balance box re-checks it.
        switch (buttonView.getId()) {
            case R.id.cb_yue_pay:
                resetChecked();
                cb_yue_pay.setChecked(true);
                tra_type = "3";
                break;
            case R.id.cb_weixin_pay:
                resetChecked();
                cb_yue_pay.setChecked(true);
                // WeChat is refused with a toast, and the choice returns to balance.
                MToast.showToast(this, "目前仅支持余额支付~");
                tra_type = "3";
                break;
            case R.id.cb_ali_pay:
                resetChecked();
                cb_yue_pay.setChecked(true);
                MToast.showToast(this, "目前仅支持余额支付~");
                tra_type = "3";
                break;
        }

    }

    /**
     * Clears all three boxes; each state change here fires onCheckedChanged again.
     */
    private void resetChecked() {
        cb_yue_pay.setChecked(false);
        cb_weixin_pay.setChecked(false);
        cb_ali_pay.setChecked(false);
    }

}
