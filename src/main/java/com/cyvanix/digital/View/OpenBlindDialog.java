/*
 * Shows a full-width, cancelable dialog for one blind-box product, with a cover image, a title and
 * one button. setData fills the views from a BlindProductBean and picks the button text from the
 * received flag. The button only closes the dialog. Because the views start empty, setData should
 * be called after construction and before show.
 */
package com.cyvanix.digital.View;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvanix.digital.R;
import com.cyvanix.digital.imgload.ImgLoader;
import com.cyvanix.digital.ui.acitivity.blind.bean.BlindProductBean;
import com.cyvanix.digital.vieww.BubbleView;
import com.cyvanix.digital.vieww.GradientText;

import io.reactivex.disposables.CompositeDisposable;

public class OpenBlindDialog extends Dialog {

    private Context activity;
    private ImageView image;
    private TextView blideTitle;
    private GradientText receive;
    private ImageView ivBg;
    private BubbleView bubbView;
    private boolean mReceived;

    private final CompositeDisposable mDispose;

    /**
     * The views are looked up right after setContentView, so setData can rely on these fields. The
     * width change only takes effect once it is written back through setAttributes.
     */
    public OpenBlindDialog(final Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_openblide_layout);
        image = findViewById(R.id.image);
        blideTitle = findViewById(R.id.blideTitle);
        receive = findViewById(R.id.receive);
        ivBg = findViewById(R.id.ivBg);
        bubbView=findViewById(R.id.bubbView);

        setCancelable(true);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // Created once and never replaced; dismiss disposes it, so anything it holds lives only
        // until the first dismiss.
        mDispose = new CompositeDisposable();
    }

    /**
     * The same drawable is used as placeholder and error image, so it shows while the cover loads
     * and if the load fails. A true mReceived gives the first label; false gives the second.
     */
    public void setData(Context activity, BlindProductBean dataBean, boolean mReceived) {
        this.activity = activity;
        this.mReceived = mReceived;

        ImgLoader.Builder bulder = new ImgLoader.Builder(activity);
        bulder.setErrorId(R.drawable.img_error);
        bulder.setPlaceholderId(R.drawable.img_error);
        bulder.setUrl(dataBean.getCoverImage());
        bulder.into(image);

        if (this.mReceived){
            receive.setText("确定");
        }else {
            receive.setText("开心收下");
        }

        blideTitle.setText(dataBean.getTitle());
        // Replaced on every setData call, so the button never does more than dismiss.
        receive.setOnClickListener(v -> {
            dismiss();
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
