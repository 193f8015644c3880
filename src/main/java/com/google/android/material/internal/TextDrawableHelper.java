/*
 * Keeps a text paint, the text appearance applied to it and a cached text width for a drawable
 * that draws text, and tells that drawable through a weakly held delegate when size or state may
 * have changed. setTextAppearance pushes the appearance's measure and draw state into the paint,
 * marks the width dirty and notifies the delegate. The font callback does the same when a font
 * arrives asynchronously or fails to load. getTextWidth measures only while the dirty flag is set,
 * so anything that changes the paint must set the flag first.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

import java.lang.ref.WeakReference;

public class TextDrawableHelper {
    // 在类中直接定义接口
    public interface TextDrawableDelegate{
        boolean onStateChange(int[] state);
        int[] getState();
        void onTextSizeChange();
    }

    // 画笔
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    // 文本外观
    private TextAppearance textAppearance;
    // 文本宽度
    private float textWidth;
    // 回调函数，可找到下面的实现
    private final TextAppearanceFontCallback fontCallback = new TextAppearanceFontCallback() {
        @Override
        public void onFontRetrievalFailed(int reason) {
            // Marks the width stale before notifying, so a delegate that calls getTextWidth inside
            // onTextSizeChange measures again instead of getting the cached value.
            textWidthDirty = true;
            TextDrawableDelegate d = delegate.get();
            if(d!=null) {
                d.onTextSizeChange();
            }
        }

        @Override
        public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
            // A font resolved synchronously marks nothing and notifies nobody.
            if(!fontResolvedSynchronously) {
                textWidthDirty = true;
                TextDrawableDelegate d = delegate.get();
                if(d!=null) {
                    d.onTextSizeChange();
                }
            }
        }
    };

    // 脏宽
    private boolean textWidthDirty = true;
    // 以弱引用持有委托对象
    private WeakReference<TextDrawableDelegate> delegate = new WeakReference<>(null);

    public TextDrawableHelper(TextDrawableDelegate delegate) {
        this.setDelegate(delegate);
    }

    // 度量字符串文本宽度
    private float measureTextWidth(CharSequence text) {
        // A null text measures as zero width; otherwise the whole sequence is measured with the
        // paint's current typeface and size.
        return text==null?0.0F:textPaint.measureText(text, 0, text.length());
    }

    public TextAppearance getTextAppearance() {
        return this.textAppearance;
    }

    public TextPaint getTextPaint() {
        return this.textPaint;
    }

    // 获取文本宽度，可以看到这里有判断下面宽度脏部分的更新逻辑。
    public float getTextWidth(String text) {
        // The cache is keyed only by the dirty flag, not by the text: a call with different text
        // while the flag is clear returns the width measured for the earlier text.
        if(!this.textWidthDirty) {
            return this.textWidth;
        }
        else {
            this.textWidth = this.measureTextWidth(text);
            this.textWidthDirty = false;
            return this.textWidth;
        }
    }

    // 设置delegate，delegate本身就是一个WeakReference<TextDrawableDelegate> ， 所以在传入的时候 需要用弱引用来包装
    public void setDelegate(TextDrawableDelegate delegate) {
        // Always replaces the reference, so passing null drops the delegate and later
        // notifications are skipped.
        this.delegate = new WeakReference<>(delegate);
    }

    // 这个函数流程为，先判断当前的textAppearance与外部传入的是否一致，不一致再进行更新。
    // 更新流程为，先判断传入的数据是否存在，存在则更新文本绘制参数。同时更新textWidthDirty 的值。
    // 外观数据更新结束后，再调用delegate的 onTextSizeChange 回调函数，可能用来通知文本数据更新，并通知状态变化。
    public void setTextAppearance(TextAppearance textAppearance, Context context) {
        // Compares by identity, so passing the same instance again does nothing even if its
        // contents changed.
        if(this.textAppearance != textAppearance) {
            this.textAppearance = textAppearance;
            if(textAppearance != null) {
                textAppearance.updateMeasureState(context, this.textPaint, this.fontCallback);
                TextDrawableDelegate d = this.delegate.get();
                if(d != null) {
                    // This is set after updateMeasureState and before updateDrawState, so the
                    // draw state is taken on a paint that carries the delegate's current state.
                    this.textPaint.drawableState = d.getState();
                }

                textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
                this.textWidthDirty = true;
            }

            // Also runs when the new appearance is null, so the delegate is told of the change
            // even though the paint keeps its previous settings.
            TextDrawableDelegate d = this.delegate.get();
            if(d != null) {
                d.onTextSizeChange();
                d.onStateChange(d.getState());
            }
        }

    }

    public void setTextWidthDirty(boolean dirty) {
        this.textWidthDirty = dirty;
    }

    public void updateTextPaintDrawState(Context context) {
        // Call only after setTextAppearance with a non-null appearance; the field is used here
        // without a null check.
        this.textAppearance.updateDrawState(context, this.textPaint, this.fontCallback);
    }


}
