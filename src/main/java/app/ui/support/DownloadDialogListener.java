/*
 * Handles the confirm click of a download dialog for one of two hosts chosen by kind: kind 0
 * starts an app upgrade download from StartActivity, and any other kind hands the click to
 * StudentFragmentMine. host must be of the type that kind expects, or the cast fails.
 */
package app.ui.support;

import android.content.DialogInterface;

import com.fenrarex.musicroom.R;
import com.fenrarex.musicroom.StartActivity;
import com.fenrarex.musicroom.network.util.ToastUtil;
import com.fenrarex.musicroom.ui.teacher.model.CONST;
import com.fenrarex.musicroom.ui2.fragment.student.home.StudentFragmentMine;

public final class DownloadDialogListener implements DialogInterface.OnClickListener {

	public final Object host;
	public final int kind;
	public final String fileName;
	public final long fileSize;

	public DownloadDialogListener(Object host, String fileName, long fileSize, int kind) {
		this.kind = kind;
		this.host = host;
		this.fileName = fileName;
		this.fileSize = fileSize;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (kind) {
			case 0: {
				StartActivity activity = (StartActivity) this.host;
				String fileName = this.fileName;
				long fileSize = this.fileSize;
				ToastUtil.show("\u4e0b\u8f7d\u5df2\u5f00\u59cb\uff0c\u4e0b\u62c9\u901a\u77e5\u680f\u53ef\u4e86\u89e3\u4e0b\u8f7d\u8fdb\u5ea6\uff0c\u4e0b\u8f7d\u671f\u95f4\u8bf7\u52ff\u9000\u51fa\u672c\u7a0b\u5e8f");
				// Drop the previously recorded upgrade download before starting a new one
				long upgradeId = CONST.getUpgradeId();
				// Zero means no download id is stored.
				if (upgradeId != 0L) {
					activity.upgradeUtil.clear(upgradeId);
				}
				// Stores the id returned by download under upgradeId so the next confirm can clear
				// it; the URL is CONST.url_upload followed by fileName.
				CONST.writePreference("upgradeId",
						Long.valueOf(activity.upgradeUtil.download(CONST.url_upload + fileName,
								activity.getString(R.string.app_name),
								activity.getString(R.string.upgrade_release_prefix, Long.valueOf(fileSize)),
								CONST.AppName.music_teacher.toString())));
				dialog.dismiss();
				break;
			}
			default:
				StudentFragmentMine.onDownloadConfirm((StudentFragmentMine) this.host, fileName, fileSize, dialog, which);
				return;
		}
	}
}
