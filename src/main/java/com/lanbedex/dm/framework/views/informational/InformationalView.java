/*
 * A LinearLayout banner whose text and buttons are filled in after its layout is inflated, and
 * which is shown by a fade-in and hidden at once. setText and addButton look up child views by id,
 * so the inflated layout must contain the informational_text and informational_buttons views.
 * Every call to hide tells the registered listener, so a container can record that the banner was
 * dismissed.
 */
package com.lanbedex.dm.framework.views.informational;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbedex.dm.framework.R;
import com.lanbedex.dm.framework.utils.StringUtil;

/**
 * A banner with an HTML text and buttons; it tells its listener when it is hidden.
 */
public class InformationalView extends LinearLayout {

    /**
     * Told when the banner is hidden.
     */
    public interface InformationalListener {
        void onInformationalHidden();
    }

    /**
     * Null until setInformationalListener is called; hide checks for null before notifying.
     */
    private InformationalListener listener;

    public InformationalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The text goes through StringUtil.formatHTML before display, so markup in it is rendered
     * rather than shown literally.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.informational_text)).setText(StringUtil.formatHTML(text));
    }

    /**
     * Each call appends one more borderless button, so calling it twice with the same label gives
     * two buttons.
     */
    public void addButton(String label, View.OnClickListener onClickListener) {
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(label);
        button.setOnClickListener(onClickListener);
        ((ViewGroup) findViewById(R.id.informational_buttons)).addView(button);
    }

    public void setInformationalListener(InformationalListener listener) {
        this.listener = listener;
    }

    public void show(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            // Starting from fully transparent makes the alpha animation a fade-in rather than a
            // no-op on an already opaque view.
            setAlpha(0f);
            animate().alpha(1f);
        }
    }

    public void hide(boolean animate) {
        // Cancelling first stops a running fade-in from continuing to change the alpha of the now
        // hidden view.
        animate().cancel();
        setVisibility(GONE);
        if (listener != null) {
            listener.onInformationalHidden();
        }
    }
}
