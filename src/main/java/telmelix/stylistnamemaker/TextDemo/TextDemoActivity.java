/*
 * When done is pressed, the text in et_text is drawn in black, anti-aliased, at 40 sp. The bitmap
 * goes into the static finalBitmapText and the screen finishes with RESULT_OK. Leaving with back
 * keeps the default RESULT_CANCELED and leaves the static untouched. Leading and trailing spaces
 * are kept and widen the bitmap; only all-blank text is refused.
 */
package telmelix.stylistnamemaker.TextDemo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import telmelix.stylistnamemaker.R;

/**
 * Text screen: the confirmed text is drawn into a bitmap just big enough for it, kept in
 * finalBitmapText for NewActivity, and the screen closes with RESULT_OK.
 */
public class TextDemoActivity extends Activity {

    /**
     * A static handoff that every confirmed text overwrites and nothing clears, so whoever reads
     * it must do so right after the result arrives.
     */
    public static Bitmap finalBitmapText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_demo);
        final EditText et_text = findViewById(R.id.et_text);

        findViewById(R.id.done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = et_text.getText().toString();
                // Blank text would draw nothing, and a bitmap cannot be 0 px wide.
                if (text.trim().isEmpty()) {
                    Toast.makeText(TextDemoActivity.this, "Please enter text", Toast.LENGTH_SHORT).show();
                    return;
                }
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.BLACK);
                // 40 sp becomes pixels through the display metrics, so the same text gives a
                // larger bitmap on denser screens.
                paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, getResources().getDisplayMetrics()));
                Paint.FontMetrics metrics = paint.getFontMetrics();
                // Width is the measured advance rounded up, and height is descent minus ascent
                // rounded up; for example, ascent -37.1 and descent 9.8 give ceil(46.9) = 47 px.
                finalBitmapText = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        (int) Math.ceil(metrics.descent - metrics.ascent), Bitmap.Config.ARGB_8888);
                // Putting the baseline at -ascent puts the top of the font's ascent at the
                // bitmap's top edge and leaves exactly the descent below it; x = 0 starts at the
                // left edge.
                new Canvas(finalBitmapText).drawText(text, 0, -metrics.ascent, paint);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
