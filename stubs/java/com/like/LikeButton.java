// Stand-in for LikeButton (com.like, not served by Maven Central): a heart that toggles its liked
// state on click and tells its OnLikeListener liked or unLiked. setLiked changes the state silently.
package com.like;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class LikeButton extends TextView {
    private OnLikeListener onLikeListener;
    private boolean liked;

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(24);
        setClickable(true);
        setOnClickListener(v -> {
            setLiked(!liked);
            if (onLikeListener != null) {
                if (liked) onLikeListener.liked(this);
                else onLikeListener.unLiked(this);
            }
        });
        setLiked(false);
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setLiked(Boolean liked) {
        this.liked = liked;
        // The heart changes with no animation, unlike the library's LikeButton, which animates its
        // icon on click.
        setText(liked ? "\u2665" : "\u2661");
        setTextColor(liked ? Color.rgb(229, 57, 53) : Color.GRAY);
    }
}
