/*
 * App bar that stores its text and signetContentDescription attributes at construction but
 * inflates its header layout only in onFinishInflate, then pushes the stored values into the title
 * and logo views. Those views stay null until onFinishInflate has run, which the framework does
 * for XML inflation, so setText and the signet setters fail on a Header built in code with the
 * single-argument constructor.
 */
package ch.sbb.esta.mobile.android.design.module;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch.sbb.esta.mobile.android.design.R;

import com.google.android.material.appbar.AppBarLayout;

public class Header extends AppBarLayout {
    private TextView titleTextView;
    private ImageView signetImageView;

    private CharSequence text;
    private CharSequence signetContentDescription;

    public Header(Context context) {
        this(context, null);
    }

    public Header(Context context, AttributeSet attrs) {
        super(context, attrs);

        // With null attrs no values are found, so text and signetContentDescription stay null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Header);
        try {
            text = a.getText(R.styleable.Header_text);
            signetContentDescription = a.getText(R.styleable.Header_signetContentDescription);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Runs after XML children have been added, so the header layout is appended after them.
        LayoutInflater.from(getContext()).inflate(R.layout.header, this);
        titleTextView = findViewById(R.id.toolbar_title);
        signetImageView = findViewById(R.id.toolbar_logo);

        setText(text);
        setSignetContentDescription(signetContentDescription);
    }

    public void setText(CharSequence text) {
        titleTextView.setText(text);
    }

    public void setText(int resId) {
        titleTextView.setText(resId);
    }

    public void setSignetOnClickListener(View.OnClickListener listener) {
        signetImageView.setOnClickListener(listener);
    }

    public void setSignetContentDescription(CharSequence contentDescription) {
        signetImageView.setContentDescription(contentDescription);
    }
}
