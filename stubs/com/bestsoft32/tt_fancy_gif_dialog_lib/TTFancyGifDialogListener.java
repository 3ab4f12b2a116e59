// Part of the TTFancyGifDialog replacement (see TTFancyGifDialog): what a dialog button calls.
package com.bestsoft32.tt_fancy_gif_dialog_lib;

public interface TTFancyGifDialogListener {
    void OnClick();
}
