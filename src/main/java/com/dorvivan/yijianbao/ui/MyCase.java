/*
 * Shows the logged-in user's case records as a list, each row holding a time and a grid of image
 * thumbnails. Tapping a thumbnail opens ScaleImageViewActivity with that image's URL. The header's
 * right button starts an upload through ImagePhoteUpload, and activity results are forwarded to
 * it. The int that ImagePhoteUpload hands to the listener registered in initView is posted with
 * SCBL, and a successful post reloads the whole list through loadHttpData. The list request goes
 * out only when LoginState.login is set; otherwise NoLoginUtils.userNoLogin is called instead.
 */
package com.dorvivan.yijianbao.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.dorvivan.yijianbao.R;
import com.dorvivan.yijianbao.api.HttpApi;
import com.dorvivan.yijianbao.api.LoginState;
import com.dorvivan.yijianbao.bean.CastImg;
import com.dorvivan.yijianbao.bean.CastList;
import com.dorvivan.yijianbao.bean.CommentListBean;
import com.dorvivan.yijianbao.impl.MyJsonAbStringHttpResponseListener;
import com.dorvivan.yijianbao.ui.adapter.CommonAdapter;
import com.dorvivan.yijianbao.ui.adapter.ViewHolder;
import com.dorvivan.yijianbao.utils.ImagePhoteUpload;
import com.dorvivan.yijianbao.utils.MyImageLoader;
import com.dorvivan.yijianbao.utils.NoLoginUtils;

import java.util.List;

/**
 * 我的病例
 */
public class MyCase extends ParentActivity {

    private ListView cast_list;
    private MyAdapter adapter;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.my_cast);
    }

    @Override
    protected void loadHeadData() {
        setHeadTitleName("我的病例");
        setHeadRightOneResource(R.drawable.shdz_shangbian_right_button);
    }

    @Override
    protected void setHeadRightOneClick() {
        // Starts the photo upload flow; the picker's result comes back through onActivityResult
        // below.
        ImagePhoteUpload.UpLoadPhoto(this, 3);
    }

    @Override
    protected void initView() {
        cast_list = (ListView) findViewById(R.id.cast_list);
        // The adapter must be attached before loadHttpData runs, since its success callback writes
        // straight into this field.
        adapter = new MyAdapter(context);
        cast_list.setAdapter(adapter);
        loadHttpData();
        // The listener is registered through a static setter on ImagePhoteUpload, and the int it
        // delivers is passed unchanged to loadHttpDataUpLoad.
        ImagePhoteUpload.setOnImageData(new ImagePhoteUpload.OnImageData() {
            @Override
            public void imageData(int imgStr) {
                loadHttpDataUpLoad(imgStr);
            }
        });
    }

    private String imgStrs = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded, whatever its requestCode, before the base class handles it.
        ImagePhoteUpload.OnActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends the uid and the int as a decimal string, so 42 goes out as "42". The parsed
     * CommentListBean is ignored; success only triggers a full reload of the list.
     */
    private void loadHttpDataUpLoad(int imgStr) {
        HttpApi http = new HttpApi(context);
        TypeToken<CommentListBean> token = new TypeToken<CommentListBean>() {
        };
        http.SCBL(LoginState.uid, String.valueOf(imgStr), new MyJsonAbStringHttpResponseListener<CommentListBean>
                (context, token, false, false) {

            @Override
            public void onSuccess(CommentListBean jsonBean) {
                loadHttpData();
            }
        });
    }


    @Override
    protected void loadHttpData() {
        if (LoginState.login) {
            HttpApi http = new HttpApi(context);
            TypeToken<CastList> token = new TypeToken<CastList>() {
            };
            http.BLLB(LoginState.uid, new MyJsonAbStringHttpResponseListener<CastList>(context, token) {
                @Override
                public void onSuccess(CastList jsonBean) {
                    // The case rows come from getData of the reply, which is handed to the adapter
                    // as its data.
                    adapter.setDatas(jsonBean.getData());
                }
            });
        } else {
            NoLoginUtils.userNoLogin(context);
        }

    }

    class MyAdapter extends CommonAdapter<CastImg> {

        public MyAdapter(Context context) {
            super(context, R.layout.item_case);
        }

        @Override
        protected void setItemViewData(ViewHolder holder, CastImg data) {
            holder.setText(R.id.wdbl_tv, data.getTime());
            List<String> imgs = data.getImg();
            // When getImg is null the grid's adapter is not set here; otherwise a fresh
            // MyGridAdapter is built on every bind.
            if (imgs != null) {
                MyGridAdapter gAdapter = new MyGridAdapter(context, imgs);
                GridView gv = holder.getItemView(R.id.wdbl_gv);
                gv.setAdapter(gAdapter);
            }
        }

    }

    /**
     * Each string is an image URL, loaded into the cell by MyImageLoader and passed as the "url"
     * extra when the cell is tapped.
     */
    class MyGridAdapter extends CommonAdapter<String> {

        public MyGridAdapter(Context context, List<String> datas) {
            super(context, datas, R.layout.item_cast_two);
        }

        @Override
        protected void setItemViewData(ViewHolder holder, final String data) {
            ImageView iv = holder.getItemView(R.id.wdbl_item_img);
            MyImageLoader.display(context, iv, data);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, ScaleImageViewActivity.class);
                    it.putExtra("url", data);
                    startActivity(it);
                }
            });
        }
    }

}
