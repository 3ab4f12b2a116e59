// Replacement of the TTFancyGifDialog library, which no registry here serves: build() shows a dialog with the
// gif resource's image, the title, the message and two buttons in their colours; the positive one calls its listener.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;
import android.widget.ImageView;

public class TTFancyGifDialog {
    public static class Builder {
        private final Activity activity;
        private String title, message, positiveBtnText, negativeBtnText, positiveBtnBackground, negativeBtnBackground;
        private int gifResource;
        private boolean cancellable;
        private TTFancyGifDialogListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text) {
            this.positiveBtnText = text;
            return this;
        }

        public Builder setPositiveBtnBackground(String color) {
            this.positiveBtnBackground = color;
            return this;
        }

        public Builder setNegativeBtnText(String text) {
            this.negativeBtnText = text;
            return this;
        }

        public Builder setNegativeBtnBackground(String color) {
            this.negativeBtnBackground = color;
            return this;
        }

        public Builder setGifResource(int gifResource) {
            this.gifResource = gifResource;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(TTFancyGifDialogListener listener) {
            this.positiveListener = listener;
            return this;
        }

        public AlertDialog build() {
            // A plain ImageView shows only a still frame of the gif resource, where the library
            // animates it.
            ImageView gif = new ImageView(activity);
            gif.setImageResource(gifResource);
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(title)
                    .setMessage(message)
                    .setView(gif)
                    .setCancelable(cancellable)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (positiveListener != null)
                                positiveListener.OnClick();
                        }
                    })
                    .setNegativeButton(negativeBtnText, null)
                    .create();
            dialog.show();
            color(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveBtnBackground);
            color(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeBtnBackground);
            return dialog;
        }

        private static void color(Button button, String background) {
            button.setBackgroundColor(Color.parseColor(background));
            button.setTextColor(Color.WHITE);
        }
    }
}
