/*
 * Downloads the PDF at the intent's url extra, saves it as view.pdf in the cache directory and
 * renders each page as a screen-wide image in a vertical scrolling list. The download runs on
 * OkHttp's thread, while rendering and error handling run on the UI thread. Any failure shows a
 * toast and closes the screen.
 */
package com.allevio.yzs.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 下载 url 的 PDF 文件并逐页显示
 */
public class PDFViewActivity extends BaseActivity {

    /**
     * Holds one ImageView per page, in page order.
     */
    private LinearLayout pages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollView scrollView = new ScrollView(this);
        pages = new LinearLayout(this);
        pages.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(pages);
        setContentView(scrollView);

        Request request = new Request.Builder().url(getIntent().getStringExtra("url")).build();
        // enqueue runs the callbacks on a background thread, so nothing in them touches views
        // directly.
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                showError();
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    showError();
                    return;
                }
                // Each download overwrites the same file.
                final File file = new File(getCacheDir(), "view.pdf");
                FileOutputStream out = new FileOutputStream(file);
                out.write(response.body().bytes());
                out.close();
                // Views may only be changed on the UI thread, hence the hop before pages are
                // added.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPages(file);
                    }
                });
            }
        });
    }

    private void showPages(File file) {
        try {
            PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            int width = getResources().getDisplayMetrics().widthPixels;
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio at screen width: a 612 x 792 page on a
                // 1080-pixel-wide screen gives 1080 * 792 / 612 = 1397 pixels after integer
                // division.
                Bitmap bitmap = Bitmap.createBitmap(width, width * page.getHeight() / page.getWidth(), Bitmap.Config.ARGB_8888);
                // A new bitmap is transparent; white fills whatever the page leaves unpainted.
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page is closed before
                // the next is opened.
                page.close();
                ImageView imageView = new ImageView(this);
                imageView.setAdjustViewBounds(true);
                imageView.setImageBitmap(bitmap);
                pages.addView(imageView);
            }
            renderer.close();
        } catch (Exception e) {
            e.printStackTrace();
            showError();
        }
    }

    private void showError() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(PDFViewActivity.this, "文件打开失败", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
