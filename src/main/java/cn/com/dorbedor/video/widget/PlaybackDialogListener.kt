/*
 * Connects a CustomDialog's two buttons to a VideoView: confirm starts playback and then closes
 * the dialog, while cancel only closes it.
 */
package cn.com.dorbedor.video.widget

import cn.com.dorbedor.widget.CustomDialog

internal class PlaybackDialogListener(private val dialog: CustomDialog, private val view: VideoView) : CustomDialog.OnDialogListener {

    override fun onConfirmClick() {
        view.startPlay()
        dialog.dismiss()
    }

    override fun onCancelClick() {
        dialog.dismiss()
    }
}
