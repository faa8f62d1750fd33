/*
 * Downloads a file on a background thread and then shows or opens it. download starts a
 * DownloadTask that fetches url into savePath through CacheConfig, then on the UI thread either
 * reports the saved path in a toast or passes it to openFile. openFile hands ordinary files to
 * another app through an ACTION_VIEW intent typed by getMimeType. It sends .zip files to a
 * ZipExtractTask, which unpacks them into CacheConfig.unzipDir and then opens a file list of that
 * folder. Both tasks show the shared LoadingDialog while working and dismiss it when done.
 */
package yjlc.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solrotec.rzgt.rzgt.app.Activity.FliesListActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipException;

import org.apache.tools.zip.ZipEntry;
import org.apache.tools.zip.ZipFile;

import yjlc.view.LoadingDialog;

public class FileDownloader {
	private Context context;
	// 文件的链接地址
	private String url;
	// 下载文件后的保存地址
	private String savePath;

	public FileDownloader(Context ctx, String u, String sp) {
		this.context = ctx;
		this.url = u;
		this.savePath = sp;
	}

	/**
	 * Fetches one URL, and action picks the follow-up on the UI thread: 1 shows a toast with the
	 * saved path, 2 calls openFile, and any other value only dismisses the dialog.
	 */
	private class DownloadTask extends AsyncTask<String, Object, String> {
		private String url;
		private int action;

		public DownloadTask(String url, int action) {
			this.url = url;
			this.action = action;
		}

		@Override
		protected void onPreExecute() {
			if (context != null)
				LoadingDialog.showLoading(context);
		}

		@Override
		protected String doInBackground(String... params) {
			String postfix = null;
			try {
				// The suffix keeps its dot, so for a URL ending in report.pdf it is .pdf. With no
				// dot, lastIndexOf gives -1, substring throws, and postfix stays null.
				postfix = url.substring(url.lastIndexOf("."), url.length());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return CacheConfig.downloadFile(savePath, url, false, postfix);
		}

		@Override
		protected void onPostExecute(String result) {
			LoadingDialog.dismissAll();
			switch (action) {
			case 1:
				Toast.makeText(context, "文件已下载至" + result, Toast.LENGTH_LONG)
						.show();
				break;
			case 2:
				openFile(result);
				break;
			}
		}
	}

	public static String getMimeType(String file) {
		String fileEnds = file.substring(file.lastIndexOf(".") + 1,
				file.length()).toLowerCase();

		if (fileEnds.equals("pdf"))
			return "application/pdf";
		else if (fileEnds.equals("m4a") || fileEnds.equals("mp3")
				|| fileEnds.equals("mid") || fileEnds.equals("xmf")
				|| fileEnds.equals("ogg") || fileEnds.equals("wav"))
			return "audio/*";
		else if (fileEnds.equals("3gp") || fileEnds.equals("mp4"))
			return "video/*";
		else if (fileEnds.equals("jpg") || fileEnds.equals("gif")
				|| fileEnds.equals("png") || fileEnds.equals("jpeg")
				|| fileEnds.equals("bmp"))
			return "image/*";
		else if (fileEnds.equals("apk"))
			return "application/vnd.android.package-archive";
		else if (fileEnds.equals("pptx") || fileEnds.equals("ppt"))
			return "application/vnd.ms-powerpoint";
		else if (fileEnds.equals("docx") || fileEnds.equals("doc"))
			return "application/msword";
		else if (fileEnds.equals("xlsx") || fileEnds.equals("xls"))
			return "application/vnd.ms-excel";
		else if (fileEnds.equals("txt"))
			return "text/plain";
		else
			return "*/*";
	}

	// 打开下载好的文件
	private void openFile(String path) {
		try {
			if (path.endsWith(".zip")) {
				CommonUtils.log("本地文件地址：" + path);
				new ZipExtractTask(path, CacheConfig.unzipDir, context, true)
						.execute();
			} else {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.addCategory(Intent.CATEGORY_DEFAULT);
				// Starting an activity from a context that is not an Activity requires a new task.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				CommonUtils.log("fujian" + path);
				i.setDataAndType(Uri.fromFile(new File(path)),
						getMimeType(path));
				context.startActivity(i);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// ActivityNotFoundException means no installed app accepts this MIME type; any other
			// failure, such as a null path, gets the general error toast.
			if (e instanceof ActivityNotFoundException) {
				CommonUtils.showToast("您还未安装支持打开该文件的应用", false);
			} else {
				CommonUtils.showToast("文件链接地址异常，请联系系统管理员", false);
			}
		}
	}

	public void download() {
		// Always passes action 2, so a finished download is opened rather than announced.
		new DownloadTask(url, 2).execute();
	}

	/**
	 * Unpacks an archive into destDir on a background thread, then opens a file list of that
	 * folder. writtenBytes is raised by ProgressOutputStream and keeps growing across all entries
	 * rather than restarting per entry.
	 */
	private class ZipExtractTask extends AsyncTask<Void, Integer, Long> {

		private final String TAG = "ZipExtractorTask";
		private final File destDir;
		private final File zipFile;
		private final Context context;
		// 是否覆盖
		private boolean overwrite;
		// 已提取的字节数
		private int writtenBytes = 0;
		// 解压文件的路径
		private String zipPath;

		/**
		 * Creates a task
		 * 
		 * @param zip
		 *            压缩文件地址
		 * @param dest
		 *            解压路径
		 */
		public ZipExtractTask(String zip, String dest, Context ctx, boolean cov) {
			zipPath = zip;
			context = ctx;
			overwrite = cov;
			zipFile = new File(zip);
			destDir = new File(dest);
			// A failure here is only logged; extract still calls mkdirs for each file's parent
			// folder.
			if (!destDir.exists()) {
				if (!destDir.mkdirs()) {
					Log.e(TAG, "Failed to make directories:"
							+ destDir.getAbsolutePath());
				}
			}
		}

		@Override
		protected void onPreExecute() {
			LoadingDialog.showLoading(context);
		}

		@Override
		protected Long doInBackground(Void... params) {
			long extractedSize = extract();
			return extractedSize;
		}

		private long extract() {
			long extractedSize = 0L;
			Enumeration<?> entries;
			ZipFile zip = null;
			try {
				// Entry names are decoded as GBK. Any ZipException or IOException below ends the
				// whole loop, while files already written stay on disk and their sizes are still
				// counted in the return value.
				zip = new ZipFile(zipFile, "GBK");
				long uncompressedSize = totalSize(zip);
				publishProgress(0, (int) uncompressedSize);
				for (entries = zip.getEntries(); entries.hasMoreElements();) {
					ZipEntry entry = (ZipEntry) entries.nextElement();
					if (!entry.isDirectory()) {
						File file = new File(destDir, entry.getName());
						// Entries whose names leave destDir, such as ../x.txt, resolve outside it
						// and are skipped with only a log line.
						if (!isInsideDestDir(file)) {
							Log.e(TAG, "skip=" + entry.getName());
							continue;
						}
						if (!file.getParentFile().exists()) {
							Log.e(TAG,
									"make="
											+ file.getParentFile()
													.getAbsolutePath());
							file.getParentFile().mkdirs();
						}
						// 已存在的文件不做特殊处理，直接覆盖
						if (file.exists() && context != null && !overwrite) {
						}
						OutputStream out = new ProgressOutputStream(file);
						int size;
						try {
							size = copy(zip.getInputStream(entry), out);
						} finally {
							out.close();
						}
						// copy returns the bytes it actually copied; on a read or write error it
						// returns that partial count instead of throwing.
						extractedSize += size;
					}
				}
			} catch (ZipException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (zip != null)
						zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return extractedSize;
		}

		/**
		 * Compares canonical paths, so .. segments and symbolic links are resolved first. The
		 * separator is appended so that, with destDir /data/unzip, a target /data/unzip2/a is
		 * rejected while /data/unzip/a passes. A getCanonicalPath failure throws IOException,
		 * which ends extraction in extract.
		 */
		private boolean isInsideDestDir(File file) throws IOException {
			String base = destDir.getCanonicalPath();
			String target = file.getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			return target.startsWith(prefix);
		}

		@Override
		protected void onPostExecute(Long result) {
			onExtractDone(result);
		}

		protected void onExtractDone(Long result) {
			LoadingDialog.dismissAll();
			// Opens the folder the archive was extracted into. This runs even when nothing was
			// extracted.
			context.startActivity(new Intent(context, FliesListActivity.class)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("path", destDir.getPath()));
			if (isCancelled()) {
			}
		}

		/**
		 * Sums the declared uncompressed sizes; entries whose size is unknown report -1 and are
		 * left out.
		 */
		private long totalSize(ZipFile zipfile) {
			long total = 0;
			for (Enumeration<?> entries = zipfile.getEntries(); entries
					.hasMoreElements();) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				if (entry.getSize() >= 0) {
					total += entry.getSize();
				}
			}
			return total;
		}

		/**
		 * Copies in 8 KB chunks and closes both streams in every case, which also closes the
		 * entry's input stream and the file stream passed in.
		 */
		private int copy(InputStream input, OutputStream output) {
			byte[] buffer = new byte[8192];
			int count = 0;
			BufferedInputStream in = new BufferedInputStream(input, 8192);
			BufferedOutputStream out = new BufferedOutputStream(output, 8192);
			int n = 0;
			try {
				while ((n = in.read(buffer, 0, 8192)) != -1) {
					out.write(buffer, 0, n);
					count += n;
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return count;
		}

		// 一个自定义的文件输出流，可以显示其已提取的字节数
		private final class ProgressOutputStream extends FileOutputStream {
			public ProgressOutputStream(File file) throws FileNotFoundException {
				super(file);
			}

			/**
			 * The BufferedOutputStream in copy forwards its chunks through this three-argument
			 * write, so each chunk adds to writtenBytes and publishes the running total.
			 */
			@Override
			public void write(byte[] buffer, int byteOffset, int byteCount)
					throws IOException {
				super.write(buffer, byteOffset, byteCount);
				writtenBytes += byteCount;
				publishProgress(writtenBytes);
			}
		}
	}
}
