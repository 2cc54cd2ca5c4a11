/*
 * Lets the user paste a share link and turns it into a direct video address, either by following
 * redirects, reading page text or calling a JSON endpoint for the matching host. It then streams
 * the file into a folder on external storage and opens it. The activity handles the screen, the
 * first-run consent and permission flow, clipboard prompting and remote configuration, while the
 * inner AsyncTask does all network and file work off the main thread. Both share the URL field,
 * the cancel flag and the path of the last saved file, which the task writes during the download
 * and reads after it finishes. Remote settings fetched on every resume fill the static Util state
 * that decides whether a download may start.
 */
package com.android.dewatering.video.tools;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class MainActivity extends Activity {

	private String TAG = "MainActivity";
	/**
	 * Passed to Bmob.initialize in onCreate, which runs before the cloud endpoint calls made from
	 * onResume.
	 */
	private String Bmob_AppId = "YOUR_BMOB_APP_ID";

	/**request code for requiring permissions*/
	public static final int APP_REQUEST_REQUIRE_PERMISSIONS_CODE = 0x37;

	/**
	 * Request codes that onActivityResult uses to tell the clipboard-parse screen's result from
	 * the consent screen's result.
	 */
	private final int REQUEST_CODE_LAUNCH_PARSECBDATAACTIVITY = 0x42;
	private final int REQUEST_CODE_LAUNCH_PERSONINFOGUIDEACTIVITY= 0x43;

	/**
	 * Preference key holding the last clipboard text seen, so the same text does not open the
	 * parse screen on consecutive resumes.
	 */
	private final String CLIPBOARD_DATA = "clipboard_data";

	private EditText mInputUrlEditText;
	/**
	 * Result codes returned by every download helper and mapped to a toast or dialog in
	 * onPostExecute.
	 */
	private int ILLEGAL_URL = 0;
	private int SUCCESS_DOWNLOAD = 1;
	private int FAIL_DOWNLOAD = 2;
	private int CANCEL_DOWNLOAD = 3;
	/**
	 * Folder name under the external storage root where videos are written; the user messages name
	 * it too.
	 */
	private String VIDEO_PATH_NAME = "video_temp";
	/**
	 * Set by the progress dialog's cancel button on the main thread and polled by the background
	 * copy loop after each read; startDownload clears it before each new task.
	 */
	private boolean mCanceledDownLoad;
	private ProgressDialog mCanceledDownLoadProgressDialog;
	/**
	 * Path of the file being written, set by download_video_from_server before copying and read by
	 * openDownLoadVideo after success.
	 */
	private String mCurrentFilePath = "";
	private AlertDialog mUpdateDialog;
	
	/**
	 * Runs one extraction: onPreExecute shows a progress dialog, doInBackground picks a host
	 * handler by URL, and onPostExecute maps the integer result to a message.
	 */
	class DownLoadTask extends AsyncTask<Void, Object, Integer> {

		private ProgressDialog progressDialog;
		private final int SET_INDETERMINATE = 1;

		/**
		 * Bound to the main looper so the background thread can ask for the dialog to switch from
		 * indeterminate to determinate once a Content-Length is known.
		 */
		private Handler mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SET_INDETERMINATE:
					progressDialog.setIndeterminate(false);
					break;

				}
			}
		};

		@Override
		protected Integer doInBackground(Void... params) {
			return spider_download();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 实例化
			progressDialog = new ProgressDialog(MainActivity.this);
			// 进度条样式
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			// 设置标题
			progressDialog.setTitle("提取视频");
			// 设置消息
			progressDialog.setMessage("提取中...");
			// 格式化进度数值
			progressDialog.setProgressNumberFormat("");
			// Show a ProgressDialog with an indeterminate style.
			progressDialog.setIndeterminate(true);
			// The button only raises the flag and shows a second "canceled" notice; the copy stops
			// at the loop's next read, and dismissProgressDialog later closes that notice.
			progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL,getString(android.R.string.cancel), 
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							mCanceledDownLoad = true;
							mCanceledDownLoadProgressDialog = ProgressDialog
									.show(MainActivity.this, null, "已取消");
						}
					});
			progressDialog.show();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Both dialogs are closed before the result is shown, and any pending indeterminate
			// switch is dropped so it cannot reach the dismissed dialog.
			progressDialog.dismiss();
			dismissProgressDialog();
			mHandler.removeMessages(SET_INDETERMINATE);

			if (result == SUCCESS_DOWNLOAD) {
				// On success a preference value is stored under the trial key before the file is
				// handed to the gallery and a player.
				Util.saveSharedPreferences("trial_time_key", 1,
						MainActivity.this);
				Util.showToast(MainActivity.this, "提取完成!"+"视频保存在"+VIDEO_PATH_NAME+"目录下");
				openDownLoadVideo();
			} else if (result == FAIL_DOWNLOAD) {
				Util.showDialog(MainActivity.this, "提取失败!");
			} else if (result == CANCEL_DOWNLOAD) {
				Util.showDialog(MainActivity.this, "已经取消提取!");
			} else if (result == ILLEGAL_URL) {
				Util.showDialog(MainActivity.this, "不支持该链接的视频提取!");
			}
		}

		@Override
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);

			// values[0] is the byte count, matching the max set from Content-Length; values[1] is
			// preformatted megabyte text shown in place of the numeric format.
			progressDialog.setProgress((Integer)values[0]);
			progressDialog.setProgressNumberFormat(String.valueOf(values[1]));
		}

		/**
		 * Registers the saved file with the gallery and tries to open it; if that throws, the
		 * catch explains where the file is and offers a content chooser instead.
		 */
		private void openDownLoadVideo(){
			File file = new File(mCurrentFilePath);
			try{
				OpenFileUtils.updateFileInGallery(MainActivity.this, file);
				OpenFileUtils.openVideoFileIntent(MainActivity.this, file);

			}catch (Exception e){
				Util.showDialog(MainActivity.this, "无可用打开方式打开视频,但是视频已经成功提取在"+VIDEO_PATH_NAME+"目录下，你可以到该目录下查看提取的视频文件");
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				Uri uri = Uri.parse(mCurrentFilePath);
				intent.setDataAndType(uri, "video/*");
				MainActivity.this.startActivity(Intent.createChooser(intent, "打开文件夹"));
				e.printStackTrace();
			}
		}

		/**
		 * Cuts the input down to its first https link via parse_url, then picks a handler by
		 * substring in a fixed order, so the first matching host wins; anything unmatched yields
		 * ILLEGAL_URL.
		 */
		private int spider_download() {
			// Returned unchanged when the field is empty; the button handler refuses empty input
			// before the task starts.
			int result = SUCCESS_DOWNLOAD;
			String url = String.valueOf(mInputUrlEditText.getText());
			if (!TextUtils.isEmpty(url)) {
				url = parse_url(url);
				if (url.contains("v.douyin.com")){
					result = douyin_download(url);
				} else if (url.contains("huoshan.com")){
					result = douyin_hsb_download(url);
				} else if (url.contains("v.kuaishou.com") || url.contains("v.kuaishouapp.com")){
					result = ks_download(url);
				} else if (url.contains("isee.weishi.qq.com")) {
					// Two share forms exist for the same host family; the boolean tells
					// txws_download which path segment holds the feed id.
					result = txws_download(url, true);
				} else if (url.contains("h5.weishi.qq.com")) {
					result = txws_download(url, false);
				} else if (url.contains("pipix.com")) {
					result = ppx_new_download(url);
				} else if (url.contains("vuevideo.net")) {
					result = vue_download(url);
				} else {
					result = ILLEGAL_URL;
				}
			}
			return result;
		}

		/**
		 * Shared last step for every handler: fetches the video URL and writes it to
		 * VIDEO_PATH_NAME/<name>.mp4 in 1024-byte chunks, publishing progress only when the server
		 * sent a Content-Length. An empty name falls back to the current time in milliseconds.
		 */
		private int download_video_from_server(String video_name,String video_url) {
			if (TextUtils.isEmpty(video_name)){
				video_name = String.valueOf(System.currentTimeMillis());
			}
			Logger.i(TAG, "video_name=" + video_name);
			Logger.i(TAG, "video_url=" + video_url);
			Connection.Response response = get_response(video_url);
			if (response == null){
				return FAIL_DOWNLOAD;
			}
			// Without this header the dialog stays indeterminate and no progress is published.
			String contentLength = response.header("Content-Length");
			Logger.i(TAG, "contentLength = "+contentLength);
			boolean isHasContentLength = false;
			long size = 0;
			if (!TextUtils.isEmpty(contentLength)) {
				isHasContentLength = true;
				// Queues the switch to determinate mode for the UI thread; the max is the total
				// byte count, so progress values are bytes.
				mHandler.sendEmptyMessage(SET_INDETERMINATE);
				size = Long.valueOf(contentLength);
				progressDialog.setMax((int) size);
			}

			String filePath = Environment.getExternalStorageDirectory()
					.getPath() + "/"
					+VIDEO_PATH_NAME;
			File videoFolder = new File(filePath);
			// mkdir creates only the last level, so the storage root must already exist.
			if (!videoFolder.exists()) {
				videoFolder.mkdir();
			}
			File file = new File(videoFolder, video_name+ ".mp4");
			// The name comes from remote titles and may contain sequences such as "../", so the
			// resolved file must stay inside the folder or the download fails.
			if (!isInsideFolder(videoFolder, file)) {
				return FAIL_DOWNLOAD;
			}
			// Recorded before the copy so openDownLoadVideo can find the file after onPostExecute.
			mCurrentFilePath = file.getPath();
			// 创建文件
			try {
				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = response.bodyStream();
				byte buf[] = new byte[1024];
				int total = 0;
				Object[] values = new Object[2];
				do {
					int len = bis.read(buf);
					if (len == -1) {
						break;
					}

					// Checked after a read but before writing, so on cancel the chunk just read is
					// discarded and both streams are closed before returning CANCEL_DOWNLOAD.
					if(mCanceledDownLoad) {
						fos.close();
						bis.close();
						return CANCEL_DOWNLOAD;
					}

					fos.write(buf, 0, len);
					total += len;

					if (isHasContentLength) {
						values[0] = total;
						// Example: 1572864 bytes read of a 3145728-byte file gives "1.50M/3.00M".
						values[1] = String.format("%.2fM/%.2fM", total / 1024f / 1024f, size / 1024f / 1024f);
						publishProgress(values);
					}
				} while (true);
				fos.close();
				bis.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return FAIL_DOWNLOAD;
			} catch (IOException e) {
				e.printStackTrace();
				return FAIL_DOWNLOAD;
			}

			return SUCCESS_DOWNLOAD;
		}

		/**
		 * Compares canonical paths, so "..", symlinks and duplicate separators are resolved first.
		 * The trailing separator keeps a sibling such as "video_temp2" from matching as a prefix.
		 * For example, folder /sdcard/video_temp with name "../a" resolves to /sdcard/a.mp4, which
		 * fails. Any IOException counts as outside.
		 */
		private boolean isInsideFolder(File folder, File file) {
			try {
				String base = folder.getCanonicalPath() + File.separator;
				return file.getCanonicalPath().startsWith(base);
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}

		/**
		 * Follows the share link's redirects, then expects "video" at index 4 and the id at index
		 * 5 of the final URL split on "/"; a path "/share/video/123/" splits into "https:", "",
		 * host, "share", "video", "123".
		 */
		private int douyin_download(String url) {
			//send request
			Connection.Response response = get_response(url);
			if (response == null){
				return FAIL_DOWNLOAD;
			}
			Log.i(TAG,response.url().toString());
			String rel_url = response.url().toString();
			if ("video".equals(rel_url.split("/")[4])) {
				String video_id = rel_url.split("/")[5];
				String api_url = "https://www.iesdouyin.com/web/api/v2/aweme/iteminfo/?item_ids="+video_id+"&dytk=";
				JSONObject json = get_response_as_json(api_url);
				try {
					if (json != null) {
						// Takes the first play address of the first item; any missing key throws
						// JSONException and falls through to FAIL_DOWNLOAD.
						String video_url = json.getJSONArray("item_list").getJSONObject(0).getJSONObject("video").getJSONObject("play_addr").getJSONArray("url_list").get(0).toString();
						video_url = video_url.replace("/playwm/", "/play/");
						Log.i(TAG,video_url);
						// The title is cut at the first "#", then at the first "@", and spaces are
						// removed, so "my clip #tag @user" becomes "myclip".
						String video_name = json.getJSONArray("item_list").getJSONObject(0).getJSONObject("share_info").get("share_title").toString().split("#")[0].split("@")[0];
						video_name = video_name.replace(" ", "");
						return download_video_from_server(video_name, video_url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return FAIL_DOWNLOAD;
		}


		/**
		 * Uses the redirected URL only to confirm "item" at index 4 and to read the id; the video
		 * is then fetched from a fixed source endpoint and named by the current time.
		 */
		private int douyin_hsb_download(String url) {
			//send request
			Connection.Response response = get_response(url);
            if (response == null){
                return FAIL_DOWNLOAD;
            }
			Logger.i(TAG, response.url().toString());
			String rel_url = response.url().toString();
			if ("item".equals(rel_url.split("/")[4])) {
				// Takes the text between the first "=" and the next "&", so a query
				// "?item_id=42&x=1" gives "42".
				String video_id = rel_url.split("=")[1].split("&")[0];
				String video_url = "https://api.huoshan.com/hotsoon/item/video/_source/?item_id="+video_id;
				Logger.i(TAG, video_url);

				String video_name = String.valueOf(System.currentTimeMillis());
				Logger.i(TAG, "video_name=" + video_name);
				return download_video_from_server(video_name, video_url);
			}
			return FAIL_DOWNLOAD;
		}

		/**
		 * Reads the title and video address straight out of the page text with non-greedy regexes;
		 * when a pattern does not match, parse_str passes the whole body on as the name or URL.
		 */
		private int ks_download(String url) {
			//send request
			Connection.Response response = get_response(url);
			if (response == null){
				return FAIL_DOWNLOAD;
			}
			String rel_url = response.url().toString();
			Logger.i(TAG, "rel_url = "+rel_url);
            String body_text = response.body();
			String video_name = parse_str("name\":\"(.*?)\"",body_text);
			video_name = video_name.replace(" ", "");
			String video_url = parse_str("srcNoMark\":\"(.*?)\"", body_text);
			return download_video_from_server(video_name, video_url);
		}

		/**
		 * Posts the feed id with fixed form fields to a JSON endpoint, then downloads the first
		 * feed's video_url, named by its description with spaces removed.
		 */
		private int txws_download(String url, boolean isFromAppShare) {
			String feedid = null;

			Map<String, String> data = new HashMap<>();
			data.put("datalvl","all");
			if (isFromAppShare){
				// App-share links carry the id inside the seventh "/" segment as "id=...&"; if
				// that pattern does not match, the whole segment is used. Web links use the sixth
				// segment itself.
				String split_str = url.split("/")[6];
				feedid = parse_str("id=(.*?)&", split_str);
				data.put("feedid",feedid);
			} else {
				feedid = url.split("/")[5];
				data.put("feedid",feedid);
			}
			data.put("recommendtype","0");
			data.put("_weishi_mapExt","{}");

			// nextInt(100) yields 0 to 99, so the t parameter runs from 1 to 100.
			String re_url = MessageFormat.format("https://h5.weishi.qq.com/webapp/json/weishi/WSH5GetPlayPage?t={0}&g_tk=", String.valueOf(new Random().nextInt(100)+1));
			Logger.i(TAG, "re_url = "+re_url);
			JSONObject json = get_response_with_data_as_json(re_url, data);
			try {
				if (json != null) {
					JSONObject feeds_dict = json.getJSONObject("data").getJSONArray("feeds").getJSONObject(0);
					String video_name = String.valueOf(feeds_dict.get("feed_desc")).replace(" ", "");
					String video_url = String.valueOf(feeds_dict.get("video_url"));
					return download_video_from_server(video_name, video_url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return FAIL_DOWNLOAD;
		}

		/**
		 * The cell id is the last path segment before any query, taken directly for "/item/" links
		 * or from the redirected URL for "/s/" links; ".../item/987?x=1" gives "987". Other link
		 * shapes leave cell_id null.
		 */
		private int ppx_new_download(String url) {
			String cell_id = null;
			if (url.contains("/item/")){
				String split_str = url.split("[?]")[0];
				String[] str_list = split_str.split("/");
				cell_id = str_list[str_list.length - 1];
			}
			else if (url.contains("/s/")){
				Connection.Response response = get_response(url);
				if (response == null){
					return FAIL_DOWNLOAD;
				}
				String split_str = response.url().toString().split("[?]")[0];
				String[] str_list = split_str.split("/");
				cell_id = str_list[str_list.length - 1];
			}

			Map<String, String> data = new HashMap<>();
			data.put("cell_id",cell_id);
			data.put("aid","1319");
			data.put("app_name","super");
			String api_url = "https://i-lq.snssdk.com/bds/cell/cell_comment/";
			JSONObject json = get_response_with_data_as_json(api_url, data);
			try {
				if (json != null) {
					// Uses the first comment entry; the title comes from the video's text field,
					// and the address from the first entry of video_high's url_list.
					JSONObject video_dict = json.getJSONObject("data").getJSONArray("cell_comments").getJSONObject(0).optJSONObject("comment_info").getJSONObject("item").getJSONObject("video");
					String video_name = String.valueOf(video_dict.get("text"));
					String video_url = String.valueOf(video_dict.getJSONObject("video_high").getJSONArray("url_list").getJSONObject(0).get("url"));
					return download_video_from_server(video_name, video_url);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return FAIL_DOWNLOAD;

		}

		/**
		 * Requires "post" at index 4 of the redirected URL, then parses the HTML and reads the
		 * title from class videoTitle and the src of the video inside videoContainer; an empty src
		 * is still passed on.
		 */
		private int vue_download(String url) {
			//send request
			Connection.Response response = get_response(url);
			if (response == null){
				return FAIL_DOWNLOAD;
			}
			String rel_url = response.url().toString();
			if (rel_url.split("/")[4].equals("post")) {
				String body_text = response.body();
				Document document = Jsoup.parse(body_text);

				String video_name = document.getElementsByClass("videoTitle").text();
				Logger.i(TAG, "video_name = "+video_name);
				String video_url = document.getElementsByClass("videoContainer").select("video").attr("src");
				Logger.i(TAG, "video_url = "+video_url);

				return download_video_from_server(video_name, video_url);
			}
			return FAIL_DOWNLOAD;
		}

		/**
		 * Sends a GET with a mobile browser user agent, a 3000 ms timeout and a 300 MiB body
		 * limit; ignoreContentType lets video and JSON bodies through. IO errors and bad URLs
		 * print a trace and yield null, which every caller treats as FAIL_DOWNLOAD.
		 */
		private Connection.Response get_response(String url) {
			Connection.Response response = null;
			try {
				response = Jsoup.connect(url)
						.userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/84.0.4147.105").timeout(3000).maxBodySize(314572800).ignoreContentType(true).execute();
			} catch (IOException | IllegalArgumentException e) {
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Same request settings as get_response, but returns the parsed HTML, or null on IO
		 * errors.
		 */
		private Document get_response_as_doc(String url) {
			Document document = null;
			try {
				document = Jsoup.connect(url).userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/84.0.4147.105")
						.timeout(3000).ignoreContentType(true).get();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return document;
		}

		/**
		 * Attaches the map as request parameters; an IOException yields null.
		 */
		private Connection.Response get_response_with_data(String url, Map<String, String> data) {
			Connection.Response response = null;
			try {
				response = Jsoup.connect(url).userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/84.0.4147.105")
						.timeout(3000).maxBodySize(314572800).data(data).ignoreContentType(true).execute();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return response;
		}

		/**
		 * Returns null when the request failed or the body is not a JSON object.
		 */
		private JSONObject get_response_with_data_as_json(String url, Map<String, String> data) {
			Connection.Response response = get_response_with_data(url, data);
			JSONObject json = null;
			try {
				if (response != null) {
					json = new JSONObject(response.body());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return json;
		}

		/**
		 * Returns the body as bytes, or null when the request failed.
		 */
		private byte[] get_response_bodyAsBytes(String url) {
			Connection.Response response = get_response(url);
			return response != null ? response.bodyAsBytes() : null;
		}

		/**
		 * Returns the body as a stream, or null when the request failed.
		 */
		private BufferedInputStream get_response_inputStream(String url) {
			Connection.Response response = get_response(url);
			return response != null ? response.bodyStream() : null;
		}

		/**
		 * Sends a JSON Content-Type header on the GET and logs the raw body before parsing; a
		 * network error and a non-JSON body both give null.
		 */
		private JSONObject get_response_as_json(String url) {
			Connection.Response response = null;
			JSONObject json = null;
			try {
				response = Jsoup.connect(url).userAgent("Mozilla/5.0 (iPhone; CPU iPhone OS 13_2_3 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/13.0.3 Mobile/15E148 Safari/604.1 Edg/84.0.4147.105")
						.timeout(3000).header("Content-Type", "application/json;charset=UTF-8").maxBodySize(314572800).ignoreContentType(true).execute();
				try {
					String body = response.body();
					Log.i(TAG,body);
					json = new JSONObject(body);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return json;
		}
	}

	/**
	 * Consent comes first: when the policy screen is needed, permission requests wait until
	 * onActivityResult reports agreement; otherwise any missing required permissions are requested
	 * now.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		mInputUrlEditText = findViewById(R.id.url_input_text);
		final Button extractionBtn = findViewById(R.id.download_vedio);
		mInputUrlEditText.setText("");
		extractionBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (TextUtils.isEmpty(mInputUrlEditText.getText())){
					Util.showDialog(MainActivity.this, "视频链接是空的,请在输入框里面粘贴需要去水印的视频链接，然后再点击提取视频!");
				} else {
					startDownload();
				}
			}
		});

		TextView courseTv = findViewById(R.id.go_to_course);
		courseTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Uri uri = Uri.parse(Util.getRedpacketCourseURl());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		});
		//Bmob
		Bmob.initialize(MainActivity.this,Bmob_AppId);
		// Initialised here because onResume may read the clipboard right after creation.
		ClipBoardUtil.init(this);
		//personal info statement activity
		if (Util.needPopUpPolicy(this)) {
			Intent intent = new Intent(MainActivity.this, PersonInfoGuideActivity.class);
			startActivityForResult(intent, REQUEST_CODE_LAUNCH_PERSONINFOGUIDEACTIVITY);
		}else if (!PermissionsUtil.hasPermissions(this,PermissionsUtil.REQUIRED_PERMISSIONS)) {
			PermissionsUtil.requestPermissions(this, PermissionsUtil.getMissingPermissions(this,PermissionsUtil.REQUIRED_PERMISSIONS), APP_REQUEST_REQUIRE_PERMISSIONS_CODE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Remote settings are fetched again on every resume, so server-side changes apply without
		// a restart; the clipboard is read only once permissions are granted and the policy
		// accepted.
		refreshConfig();
		if (PermissionsUtil.hasPermissions(this,PermissionsUtil.REQUIRED_PERMISSIONS) && !Util.needPopUpPolicy(this)) {
			getClipboardData();
		}
		Logger.i(TAG,"onresume ="+ Util.getchannelStr());
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the cancel notice is dismissed here; the progress dialog belongs to the task.
		dismissProgressDialog();
	}

	@Override
	protected void onDestroy() {
		dismissProgressDialog();
		if (mUpdateDialog != null && mUpdateDialog.isShowing()){
			mUpdateDialog.dismiss();
			mUpdateDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * The pay check runs first, and no task starts when it calls for payment. The cancel flag is
	 * reset before each task, and the thread-pool executor keeps the task from queuing behind
	 * other AsyncTasks on the serial executor.
	 */
	private void startDownload(){
		if (Util.isShouldOpenPay(MainActivity.this)){
			Util.shouldBuyVip(MainActivity.this);
		} else {
			mCanceledDownLoad = false;
			new DownLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	/**
	 * Posted to the decor view so the read happens after the window has been set up. The parse
	 * screen opens only for non-empty text that differs from the saved value and when the Util
	 * flag allows it; afterwards the flag is set true and the current text saved.
	 */
	private void getClipboardData(){
		getWindow().getDecorView().post(new Runnable() {
			@Override
			public void run() {
				String clipboard_data = ClipBoardUtil.paste();
				String beforeClipboardData = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).getString(CLIPBOARD_DATA, "");
				Logger.i(TAG,"getClipboardData = "+ clipboard_data);
				if (!TextUtils.isEmpty(clipboard_data) && !clipboard_data.equals(beforeClipboardData)) {
					if(Util.isShouldLaunchParseCbDataActivity()){
						Intent intent = new Intent(MainActivity.this, ParseClipboardDataActivity.class);
						startActivityForResult(intent, REQUEST_CODE_LAUNCH_PARSECBDATAACTIVITY);
					}
				}
				Util.setShouldLaunchParseCbDataActivity(true);
				Util.saveSharedPreferences(CLIPBOARD_DATA,clipboard_data,
						MainActivity.this);
			}
		});
	}

	private void initPay(){
		Logger.i(TAG,"initPay");
	}

	/**
	 * Calls a cloud function and copies each field of its CommonConfigure object into Util.
	 * Throwing getters run in order, so a missing key stops the remaining setters while earlier
	 * ones keep their new values; a non-empty update text then shows the update dialog.
	 */
	private void getCommonSetting(){
		if (Util.isShouldUseBmobOnLine()) {
			String cloudCodeName = "initCommonSetting3";
			AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();
			cloudCode.callEndpoint(cloudCodeName, new CloudCodeListener() {
				@Override
				public void done(Object object, BmobException e) {
					if (e == null && object != null) {
						try {
							JSONObject bmob_result = new JSONObject(object.toString());
							JSONObject common_setting_obj = bmob_result.getJSONObject("CommonConfigure");
							Util.setRedpacketCourseURl(common_setting_obj.getString("redpacketCourseURl"));
							Util.setPayAllVipMoney(common_setting_obj.getDouble("payAllVipMoney"));
							Util.setWechatId(common_setting_obj.getString("wechatId"));
							Util.setAppUrl(common_setting_obj.getString("appUrl"));
							Util.setShouldOpenRedPacket(common_setting_obj.getBoolean("shouldOpenRedPacket"));
							Util.setShouldGiveFiveStar(common_setting_obj.getBoolean("shouldGiveFiveStar"));
							Util.setAppid(common_setting_obj.getString("appid"));
							Util.setRsa2_private(common_setting_obj.getString("rsa2_private"));
							Util.setUpdateContent(common_setting_obj.getString("updateContent"));
							Util.setShouldAddWechat(common_setting_obj.getBoolean("shouldAddWeChat"));
							Util.setTriaTimeValue(common_setting_obj.getInt("triaTimeValue"));
							if (!TextUtils.isEmpty(Util.getUpdateContent())){
								showUpdateDialog(MainActivity.this, Util.getUpdateContent());
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					} else {
						Log.i(TAG, "done " + (e != null ? e.getMessage() : null));
					}
				}
			});
		}
	}

	/**
	 * Picks this build's entry from payMoneyConfigurelist by the channel's position. Position 0
	 * reads its pay switch from shouldOpenPay1, every other position from shouldOpenPay, and all
	 * of them read shouldOpenOffLine.
	 */
	private void getChannelSetting(){
		if (Util.isShouldUseBmobOnLine()){
			String cloudCodeName = "initAllPay3";
			AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();
			cloudCode.callEndpoint(cloudCodeName, new CloudCodeListener() {

				@Override
				public void done(Object object, BmobException e) {
					if(e == null && object != null){
						try {
							Logger.i(TAG, "getAllPay sucessfully");
							JSONObject bmob_result = new JSONObject(object.toString());
							JSONObject total_setting_obj = bmob_result.getJSONObject("payMoneyConfigure");
							JSONArray all_pay_obj_array = total_setting_obj.getJSONArray("payMoneyConfigurelist");
							int pos = Util.getPosByChannel(Util.getchannelStr());
							// opt returns null rather than throwing for an index outside the
							// array.
							JSONObject channel_setting_object = (JSONObject) all_pay_obj_array.opt(pos);
							if (pos == 3 || pos == 4){
								Util.setShouldOpenPay(channel_setting_object.getBoolean("shouldOpenPay"));
								Util.setShouldOpenOffLine(channel_setting_object.getBoolean("shouldOpenOffLine"));
							} else if(pos == 0){
								Util.setShouldOpenPay(channel_setting_object.getBoolean("shouldOpenPay1"));
								Util.setShouldOpenOffLine(channel_setting_object.getBoolean("shouldOpenOffLine"));
							} else {
								Util.setShouldOpenPay(channel_setting_object.getBoolean("shouldOpenPay"));
								Util.setShouldOpenOffLine(channel_setting_object.getBoolean("shouldOpenOffLine"));
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}else{
						Log.i(TAG,"done "+(e != null ? e.getMessage() : null));
					}
				}
			});
		}
	}

	/**
	 * Both requests are asynchronous and independent, so their callbacks may complete in either
	 * order.
	 */
	private void refreshConfig() {
		getChannelSetting();
		getCommonSetting();
	}

	/**
	 * An update dialog that is already showing is reused rather than stacked; the OK button opens
	 * the app URL held in Util at click time.
	 */
	private void showUpdateDialog(final Context context, String updateContent){
		if (mUpdateDialog != null && mUpdateDialog.isShowing()){
			mUpdateDialog.show();
			return;
		}
		mUpdateDialog = new AlertDialog.Builder(context,R.style.CommonDialogTheme).setMessage(updateContent)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						Uri uri = Uri.parse(Util.getAppUrl());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						context.startActivity(intent);
					}
				}).create();
		mUpdateDialog.show();
	}

	/**
	 * Closes and forgets the "canceled" notice; called after each task and from onStop and
	 * onDestroy.
	 */
	private void dismissProgressDialog(){

		if (mCanceledDownLoadProgressDialog != null && mCanceledDownLoadProgressDialog.isShowing()) {
			mCanceledDownLoadProgressDialog.dismiss();
			mCanceledDownLoadProgressDialog = null;
		}
	}

	/**
	 * Opens the store page for a package, limited to marketPkg when given; any failure to start
	 * it, such as no matching app, is caught and logged.
	 */
	private void launchAppDetail(String appPkg, String marketPkg) {
		try {
			if (!TextUtils.isEmpty(appPkg)) {
				Uri uri = Uri.parse("market://details?id=" + appPkg);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				if (!TextUtils.isEmpty(marketPkg)) {
					intent.setPackage(marketPkg);
				}
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				MainActivity.this.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Acts on the first denied permission only. If the system will not prompt again, a popup lists
	 * three permissions; otherwise the missing ones are requested again. initPay runs only when
	 * nothing was denied, which includes an empty result array.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		boolean isGranted = true;
		for (int i = 0; i < grantResults.length; i++) {
			if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
				isGranted = false;
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
					ArrayList<String> requestedPermissions = new ArrayList<>();
					requestedPermissions.add(Manifest.permission.READ_PHONE_STATE);
					requestedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
					requestedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
					PermissionsUtil.showRequestPermissionPopup(this, requestCode, this.getResources().getString(R.string.app_name), requestedPermissions);
				} else {
					PermissionsUtil.requestPermissions(MainActivity.this, PermissionsUtil.getMissingPermissions(MainActivity.this,PermissionsUtil.REQUIRED_PERMISSIONS), APP_REQUEST_REQUIRE_PERMISSIONS_CODE);
				}
				break;
			}
		}

		if (isGranted) {
			switch (requestCode) {
				case APP_REQUEST_REQUIRE_PERMISSIONS_CODE:
					initPay();
					break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	/**
	 * OK from the clipboard screen fills the field with the parsed link and starts a download at
	 * once. The consent screen's result counts as agreement when the extra is absent; agreeing
	 * clears the policy flag and requests any missing permissions.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_LAUNCH_PARSECBDATAACTIVITY && resultCode == Activity.RESULT_OK){
			mInputUrlEditText.setText(Util.getParseCbData());
			startDownload();
		}
		if (requestCode == REQUEST_CODE_LAUNCH_PERSONINFOGUIDEACTIVITY && resultCode == Util.READ_PERSON_INFO_GUIDE_RESULT_CODE) {
			boolean agree = data.getBooleanExtra(Util.READ_PERSON_INFO_GUIDE, true);
			if(agree){
				Util.setNeedPopUpPolicyStatus(this,false);
				if (!PermissionsUtil.hasPermissions(this,PermissionsUtil.REQUIRED_PERMISSIONS)){
					PermissionsUtil.requestPermissions(MainActivity.this,
							PermissionsUtil.getMissingPermissions(MainActivity.this,PermissionsUtil.REQUIRED_PERMISSIONS), APP_REQUEST_REQUIRE_PERMISSIONS_CODE);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.setting_options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items handled here return true; unknown ids go to the superclass.
		boolean retValue = true;
		int id = item.getItemId();

		if (id == R.id.menu_share) {
			Intent sendIntent = new Intent();
			sendIntent.setAction(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_TEXT, Util.getAppUrl());
			startActivity(Intent.createChooser(sendIntent, "分享到"));
		}
		else if (id == R.id.menu_give_five_star){
			// With the five-star option off, the item opens a separate screen instead of the
			// rating dialog.
			if (!Util.isShouldGiveFiveStar()) {
				Intent intent = new Intent(MainActivity.this, MakeMoneyActivity.class);
				startActivity(intent);
			}
			else{
				String[] items = new String[]{"给app五星加好评"};
				AlertDialog dialog = new AlertDialog.Builder(this,R.style.CommonDialogTheme).setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								launchAppDetail(getPackageName(), "com.yingyonghui.market");
								break;
						}
					}
				}).create();
				dialog.show();
			}
		}
		else if (id == R.id.menu_about_application){
			Intent intent = new Intent(MainActivity.this, AboutAndHelpActivity.class);
			intent.putExtra("is_from_dewatering_tool", true);
			startActivity(intent);
		}else if (id == R.id.menu_redpacket){
			Uri uri = Uri.parse(Util.getRedpacketAppURl());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} else if (id == R.id.menu_current_version){
			Intent intent = new Intent(MainActivity.this, CurrentVersionActivity.class);
			startActivity(intent);
		} else {
			retValue = super.onOptionsItemSelected(item);
		}

		return retValue;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		MenuItem redPacketItem = menu.findItem(R.id.menu_redpacket);
		// Only ever makes the item visible; when the flag is false, visibility stays as the menu
		// resource defines it.
		if (Util.isShouldOpenRedPacket()){
			redPacketItem.setVisible(true);
		}

		return super.onPrepareOptionsMenu(menu);
	}

	private String parse_url(String url) {
		url = url.replace("\n", "");
		Pattern pattern = Pattern.compile("https://[^\\s]+");
		Matcher matcher = pattern.matcher(url);
		if (matcher.find()) {
			url = matcher.group(0);
		}
		Logger.i(TAG, "parse_url = " + url);
		return url;
	}

	/**
	 * Returns the first capture group of the first match, or the whole input when nothing matches.
	 */
	private String parse_str(String regex, String text) {
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(text);
		return matcher.find() ? matcher.group(1) : text;
	}

}
