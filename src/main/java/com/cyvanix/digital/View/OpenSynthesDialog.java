/*
 * Shows a full-width, cancelable result dialog with an image, a title and two buttons, and offers
 * two ways to fill it. The BlindOpenResultRsp form keeps both buttons: tvKnow is relabelled and
 * only dismisses, while receive opens CollectionDetailAct for the result's collect id and then
 * dismisses. The form taking thumbs and title hides receive, which leaves dismissal as the only
 * action. In both forms, tapping the image opens PhotoActivity with a one-element URL list.
 * Dismiss also disposes the dialog's CompositeDisposable.
 */
package com.cyvanix.digital.View;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.imgload.ImgLoader;
import com.cyvanix.digital.ui.acitivity.CollectionDetailAct;
import com.cyvanix.digital.ui.acitivity.PhotoActivity;
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindOpenResultRsp;
import com.cyvanix.digital.vieww.BubbleView;
import com.cyvanix.digital.vieww.GradientText;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class OpenSynthesDialog extends Dialog {

    private Context activity;
    private ImageView image;
    private TextView blideTitle;
    private TextView tvKnow;
    private GradientText receive;
    private ImageView ivBg;
    private BubbleView bubbView;

    private final CompositeDisposable mDispose;

    /**
     * The views are looked up right after setContentView so that both setData forms can use them;
     * the MATCH_PARENT width only applies once it is passed back through setAttributes.
     */
    public OpenSynthesDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_opensynthes_layout);
        image = findViewById(R.id.image);
        blideTitle = findViewById(R.id.blideTitle);
        tvKnow = findViewById(R.id.tvKnow);
        receive = findViewById(R.id.receive);
        ivBg = findViewById(R.id.ivBg);
        bubbView=findViewById(R.id.bubbView);

        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        mDispose = new CompositeDisposable();
    }

    /**
     * Each call replaces all three click listeners, so the result bound last decides where the
     * buttons lead. The dataBean is captured by the lambdas and read again at click time.
     */
    public void setData(Context mActivity, BlindOpenResultRsp dataBean) {
        this.activity = mActivity;

        tvKnow.setText("继续合成");

        ImgLoader.Builder bulder = new ImgLoader.Builder(mActivity);
        // Placeholder and error share one drawable, so the same image shows while the thumbs URL
        // loads and if it fails.
        bulder.setErrorId(R.drawable.img_error);
        bulder.setPlaceholderId(R.drawable.img_error);
        bulder.setUrl(dataBean.getThumbs());
        bulder.into(image);

        blideTitle.setText(dataBean.getTitle());
        tvKnow.setOnClickListener(v -> {
            dismiss();
        });
        receive.setOnClickListener(v -> {
            // Built from the dialog's own context, unlike the image handler, which uses the
            // passed-in activity. The detail screen receives the result's collect id as productId,
            // with both flow flags false. The activity is started before dismiss runs.
            Intent intent = new Intent(getContext(), CollectionDetailAct.class);
            Bundle bundle = new Bundle();
            bundle.putString("productId", dataBean.getCollectId());
            bundle.putBoolean("flow", false);
            bundle.putBoolean("isFlowTime", false);
            intent.putExtras(bundle);
            getContext().startActivity(intent);

            dismiss();
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The single thumbs URL is wrapped in an ArrayList because the viewer reads a
                // serializable list under EXTR_URLS; LOAD_TYPE is set to TYPE_IMG.
                Intent mIntent = new Intent(mActivity, PhotoActivity.class);
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(dataBean.getThumbs());
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(PhotoActivity.EXTR_URLS, urlList);
                mBundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                mIntent.putExtras(mBundle);
                mActivity.startActivity(mIntent);
            }
        });
    }

    /**
     * Unlike the other form, this one does not relabel tvKnow, so the button keeps whatever text
     * it already had.
     */
    public void setData(Context mActivity, String thumbs,String title) {
        this.activity = mActivity;

        ImgLoader.Builder bulder = new ImgLoader.Builder(mActivity);
        bulder.setErrorId(R.drawable.img_error);
        bulder.setPlaceholderId(R.drawable.img_error);
        bulder.setUrl(thumbs);
        bulder.into(image);

        blideTitle.setText(title);
        tvKnow.setOnClickListener(v -> {
            dismiss();
        });
        // Nothing in this class makes receive visible again, so a dialog filled this way keeps it
        // hidden even if the other setData form is called later.
        receive.setVisibility(View.GONE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mActivity, PhotoActivity.class);
                ArrayList<String> urlList = new ArrayList<>();
                urlList.add(thumbs);
                Bundle mBundle = new Bundle();
                mBundle.putSerializable(PhotoActivity.EXTR_URLS, urlList);
                mBundle.putString(PhotoActivity.LOAD_TYPE, PhotoActivity.TYPE_IMG);
                mIntent.putExtras(mBundle);
                mActivity.startActivity(mIntent);
            }
        });
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Checked first so that repeated dismiss calls dispose only once.
        if (mDispose != null && !mDispose.isDisposed()) {
            mDispose.dispose();
        }
    }

}
