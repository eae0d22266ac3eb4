/*
 * Draws text in a TextView either through the platform or by laying out pre-shaped words itself.
 * init chooses the platform path (systemRendering) on SDK 11 and up, on devices whose manufacturer
 * starts with "sony", or when that check throws, then applies text from attributes and a typeface
 * shared through FontCache. On the platform path setText passes transliterated text to TextView;
 * otherwise, text with a character strictly between 0x0600 and 0x06FF is split into lines, shaped
 * with UyghurConvert and stored word by word in shapedWords with shaping set. onMeasure sizes that
 * text, and onDraw paints the words right to left, wrapping on width and on the "\n" markers
 * setText inserts.
 */
package com.dorrorel.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.dorrorel.font.FontCache;
import com.dorrorel.uyghur.UyghurConvert;
import com.dorrorel.uyghur.UyghurDraw;
import com.dorrorel.uyghur.UyghurTransliterator;
import com.dorrorel.appstore.R;

import java.util.ArrayList;

public class AlmasTextView extends TextView {

    Paint paint;
    ArrayList<String> shapedWords;
    String pendingText = "";
    /**
     * Baseline of the first drawn line and the step between lines; it stays 17 until the
     * custom-path onMeasure replaces it with the font's descent minus ascent.
     */
    float lineHeight = 17f;
    float lineWidth = 0f;
    float textHeight = 0f;
    boolean shaping = false;
    boolean systemRendering = false;
    boolean pending = false;
    /**
     * Copies of the last padding passed to setPadding with a nonzero side; onMeasure adds
     * paddingLeft and paddingRight to the measured text width.
     */
    public int paddingLeft = 3;
    public int paddingTop = 6;
    public int paddingRight = 6;
    public int paddingBottom = 13;

    public AlmasTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public AlmasTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AlmasTextView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        try {
            int sdk = android.os.Build.VERSION.SDK_INT;
            System.out.println("SDK is:"
                    + sdk + " Model:" + android.os.Build.MODEL);
            // systemRendering is settled before the attribute text is applied below, because
            // setText picks its path from it.
            if (sdk >= 11
                    || android.os.Build.MANUFACTURER.toLowerCase()
                    .startsWith("sony")) {
                systemRendering = true;
            }
        } catch (Exception e) {
            systemRendering = true;
        }
        if (attrs != null) {
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.EditTextEx);
            CharSequence text = styledAttributes
                    .getString(R.styleable.EditTextEx_text);
            if (text != null) {
                this.setText(text.toString());
            }
            styledAttributes.recycle();
        }

        try {
            // The typeface is loaded once and shared through FontCache by every instance.
            if (FontCache.typeface == null)
                FontCache.typeface = Typeface.createFromAsset(context.getAssets(), "UkijTuzTom.ttf");
            setTypeface(FontCache.typeface);

        } catch (Exception e) {
            Log.e("Yurnal", "TextView could not  find font file");
        }

        paint = getPaint();
        paint.setAntiAlias(true);
        paint.setSubpixelText(true);

    }

    /**
     * Returns true at the first char strictly inside 0x0600..0x06FF, with both bounds excluded; an
     * empty string or plain Latin such as "abc" returns false.
     */
    private static boolean containsUyghur(String sentence) {

        char[] characters = sentence.toCharArray();
        char c;
        try {
            for (int i = 0; i < characters.length; i++) {

                c = characters[i];
                if (c > 0x0600 && c < 0x06FF) {
                    return true;
                }
            }
        } catch (final Exception ex) {
            System.out.println("iscontainUyghurWord_Error:" + ex);
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Anything not produced by the shaping path, including platform-rendered text, is drawn by
        // TextView itself.
        if (!shaping || shapedWords == null || shapedWords.size() == 0) {
            super.onDraw(canvas);
            return;
        }
        // The color has to be copied to the paint here because this path bypasses TextView's own
        // drawing.
        paint.setColor(getCurrentTextColor());
        float origpos = lineHeight;
        float testpos = getPaddingRight();
        float xpos = getPaddingRight();
        float ypos = origpos;
        // The view's width: words start paddingRight in from its right edge and wrap before they
        // reach paddingLeft from its left edge.
        lineWidth = this.getMeasuredWidth();
        textHeight = this.getMeasuredHeight() + this.getPaddingBottom()
                + this.getPaddingTop();

        // words are drawn right to left, wrapping to a new line when the width is exceeded
        for (int i = 0; i < shapedWords.size(); i++) {
            // Example with lineWidth 200, paddingRight 6, paddingLeft 3 and words 50 px wide: xpos
            // grows 6, 56, 106, 156 and the words are drawn at x 144, 94 and 44; the fourth needs
            // 206 > 197, so it restarts at xpos 56 one lineHeight lower, again at x 144.
            final String s = shapedWords.get(i);
            float stringlen = paint.measureText(s);

            // A marker from setText moves to the right margin of the next line; setText puts one
            // before every line, including the first, so multi-line text starts one lineHeight
            // below single-line text.
            if (s.contains("\n")) {
                xpos = getPaddingRight();
                ypos = ypos + lineHeight;
                continue;
            }
            // DrawText gets the word's left edge, found by subtracting its offset from the right
            // from the full width.
            if (stringlen + xpos <= lineWidth - getPaddingLeft()) {
                xpos = xpos + stringlen;
                UyghurDraw.DrawText(s, canvas, paint, lineWidth - xpos, ypos);


            } else {
                xpos = this.getPaddingRight() + stringlen;
                ypos = ypos + lineHeight;
                UyghurDraw.DrawText(s, canvas, paint, lineWidth - xpos, ypos);
            }

        }
        canvas.save();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (systemRendering) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // The base class measures first, so the dimensions set below are the ones kept.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Width: an exact spec is used as is; otherwise the stored text is shaped again and
            // measured with the padding fields, e.g. 120 px of text gives 129 with the default
            // paddings, and an AT_MOST limit of 100 cuts that to 100.
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int width;
            if (widthMode == MeasureSpec.EXACTLY) {
                width = widthSize;
            } else {
                String textToDraw = this.getText().toString();
                textToDraw = UyghurConvert
                        .GetUgShape(textToDraw);
                width = Math
                        .round(paint.measureText(textToDraw)) + paddingLeft + paddingRight;
                if (widthMode == MeasureSpec.AT_MOST) {
                    width = Math.min(width, widthSize);
                }
            }

            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            int height;

            Paint.FontMetrics metrix = paint.getFontMetrics();
            // ascent is negative, so this difference is the full line height, e.g. ascent -14 and
            // descent 4 give 18.
            lineHeight = metrix.descent - metrix.ascent;

            // Height takes no account of the text: exact and AT_MOST sizes are taken whole, and an
            // unspecified spec gives 100 px.
            if (heightMode == MeasureSpec.EXACTLY) {
                height = heightSize;
            } else {
                // should  calculate inner height
                height = 100;
                if (heightMode == MeasureSpec.AT_MOST) {
                    height = heightSize;
                }

            }
            this.setMeasuredDimension(width, height);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {

        super.setPadding(left, top, right, bottom);

        // An all-zero call reaches the base class but leaves the padding fields at their previous
        // values and skips the relayout.
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            Log.e("", "setPadding 0 just return");
            return;
        }

        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;

        requestLayout();
        invalidate();
    }

    /**
     * TextView's shorter setText overloads, such as the one init calls, end up here.
     */
    @Override
    public void setText(CharSequence text, BufferType type) {


        // Empty or null text clears the view and ends shaping, so no old words are drawn.
        if (text == null || text.toString().length() == 0) {
            shaping = false;
            super.setText("", type);
            return;
        }
        if (systemRendering) {
            shaping = false;
            // On the platform path TextView holds and draws the transliterated string, and
            // shapedWords is ignored because shaping is false.
            super.setText(UyghurTransliterator.create()
                    .transliterate(text.toString()), type);

        } else {
            if (containsUyghur(text.toString())) {

                shapedWords = new ArrayList<String>();
                shaping = true;

                if (text.length() > 0) {
                    String[] txtWords;

                    ArrayList<String> txtSentences;
                    // Only text with a line break goes through the per-line list; anything else is
                    // shaped as one line further down.
                    if (text.toString().contains("\n") || text.toString().contains("\r"))
                        txtSentences = new ArrayList<String>();
                    else
                        txtSentences = null;

                    if (txtSentences != null) {
                        // One separator is chosen, "\r\n" before "\n" before "\r", so "a\r\nb"
                        // yields "a" and "b" with no stray "\r"; split drops trailing empty
                        // pieces, so a final line break adds no line.
                        if (text.toString().contains("\r\n")) {
                            txtWords = text.toString().split("\r\n");

                            for (int i = 0; i < txtWords.length; i++) {
                                txtSentences.add(txtWords[i]);
                            }
                        } else if (text.toString().contains("\n")) {
                            txtWords = text.toString().split("\n");
                            for (int i = 0; i < txtWords.length; i++) {
                                txtSentences.add(txtWords[i]);
                            }
                        } else if (text.toString().contains("\r")) {
                            txtWords = text.toString().split("\r");
                            for (int i = 0; i < txtWords.length; i++) {
                                txtSentences.add(txtWords[i]);
                            }
                        }
                    }


                    StringBuffer txtBuffer = new StringBuffer();

                    if (txtSentences != null && txtSentences.size() > 0) {

                        for (int i = 0; i < txtSentences.size(); i++) {

                            // Each line starts with a "\n" entry, which onDraw reads as a line
                            // break; the buffer gets the same, so TextView's stored text matches
                            // the word list.
                            shapedWords.add("\n");
                            txtBuffer.append("\n");
                            // Blank lines are stored unshaped, keeping their spaces.
                            if (txtSentences.get(i) == null || txtSentences.get(i).trim().length() <= 0) {
                                shapedWords.add(txtSentences.get(i) == null ? " " : txtSentences.get(i));
                                continue;
                            } else {
                                // Each word keeps a trailing space so that measureText in onDraw
                                // includes the gap; words go in from last to first, and onDraw
                                // places list entries starting at the right edge.
                                txtWords = UyghurConvert.GetUgShape(txtSentences.get(i)).split(" ");
                                for (int j = txtWords.length - 1; j >= 0; j--) {
                                    shapedWords.add(txtWords[j] + " ");
                                    txtBuffer.append(txtWords[j] + " ");
                                }
                            }

                        }
                    } else {
                        txtWords = UyghurConvert.GetUgShape(text.toString()).split(" ");

                        for (int i = txtWords.length - 1; i >= 0; i--) {
                            shapedWords.add(txtWords[i] + " ");
                            txtBuffer.append(txtWords[i] + " ");
                        }
                    }
                    shaping = true;
                    // TextView stores this reordered, shaped buffer, so getText returns it and
                    // onMeasure measures that string.
                    super.setText(txtBuffer.toString(), type);
                    pendingText = "";
                }
            } else {
                // Text with no characters from that range passes through unchanged.
                shaping = false;
                super.setText(text, type);
            }

        }
    }


}
