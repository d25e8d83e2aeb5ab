/*
 * Downloads one byte range of a file into a local file that every section of the same URL shares,
 * and keeps its progress in the subConfig table so an interrupted range can resume. run loads or
 * creates the section's row, then calls download again while it asks for a retry, with a 200 ms
 * pause before each retry, and finally closes the file. download requests the bytes after those
 * already received and writes them at the matching file offset. It reports through the Handler:
 * what 0 when it first marks the overall config row started, what 2 for progress, and what 5 with
 * status 3 or 2 at the end. A static lock serialises the config check-and-update across all
 * instances.
 */
package com.jalvatia.monitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;

import com.jalvatia.device.Logger;

/**
 * 单个下载分段下载器
 */
public class ArchiveSectionDownloader implements Runnable {
	private String url;
	private int rangeStart;
	private int rangeEnd;
	/**
	 * Bytes of this section already on disk: loaded from the row in run and grown while data
	 * arrives, so the next request starts at rangeStart + received.
	 */
	private int received;
	private int sectionId;
	private String filePath;
	private String fileName;
    private RandomAccessFile outputFile;
    private Handler handler = null;
	/**
	 * Set to 1 when run starts; updateRecord later sets it to 3 (complete) or 2 (failed).
	 */
	private int downloadStatus = 0;
	/**
	 * Raised by run before each retry. Once it reaches 3, download stops asking for retries, so a
	 * section that keeps throwing gets four attempts.
	 */
	private int retryCount = 0;
	private Context context = null;
	
	// set this to control the globale download behavior, check in the beginnig
	private boolean notifyOnStart = true;
	
	/**
	 * Static, so one lock covers every section of every download.
	 */
	private static Object databaseLock = new Object();
	
	public ArchiveSectionDownloader(Context context, String url, int start, int end, int id, Handler handler, boolean notifyOnStart) {
		this.url = url;
		this.rangeStart = start;
		this.rangeEnd = end;
		this.sectionId = id;
		this.handler = handler;
		this.context = context;
		try {
			// The file is named after the decoded last path segment of the URL. Each section opens
			// it read-write and writes only inside its own range. If resolving the name fails, the
			// exception is printed and outputFile stays null.
			outputFile = new RandomAccessFile(resolveDownloadFile(Uri.decode(Uri.parse(url).getLastPathSegment())), "rw");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		this.notifyOnStart = notifyOnStart;
		Logger.i("ArchiveSectionDownloader", "id : " + id + ", mRangeStart : " + rangeStart + ", mRangeEnd : " + rangeEnd);
	}
	
	/**
	 * Both the download directory and the target are made canonical, and a target outside the
	 * directory is refused. For example, a name containing "../" that climbs out fails the prefix
	 * test.
	 */
	private static File resolveDownloadFile(String name) throws FileNotFoundException {
		String dir = DownloadUtils.getDownloadPath() + File.separator;
		try {
			String base = new File(dir).getCanonicalPath();
			// The trailing separator stops a sibling such as "downloads2" from matching a base of
			// "downloads".
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			File target = new File(dir + name);
			if (!target.getCanonicalPath().startsWith(prefix)) {
				throw new FileNotFoundException(target.getPath());
			}
			return target;
		} catch (FileNotFoundException e) {
			throw e;
		} catch (IOException e) {
			// Other I/O errors are turned into FileNotFoundException, so callers handle a single
			// exception type.
			throw new FileNotFoundException(e.getMessage());
		}
	}
	
	/**
	 * Also sets downloadStatus. The row is keyed by both section id and URL. This class writes 3
	 * when a section completes and 2 when retries are exhausted or the server answers an error
	 * status.
	 */
	private void updateRecord(int status, int size) {
		downloadStatus = status;
		ContentValues values = new ContentValues();
		values.put("status", status);
		values.put("downloaded", size);
		// The int section id is joined into the clause directly, while the URL is passed as a
		// bound argument.
		DownloadDatabase.getInstance(context).update("subConfig", values, "sid=" + sectionId + " AND url=?", new String[]{url});
	}
	
	private void postMessage(int what, int arg1, int arg2, Object obj) {
		// Message.obtain ties the message to handler, and sendMessage delivers it on that
		// handler's thread.
		Message msg = Message.obtain(handler, what);
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		handler.sendMessage(msg);
	}
	
	/**
	 * 连接服务器下载
	 * @return true: need retry; false: exit;
	 */
	public boolean download() {
		boolean ret = false;
		// do first request
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setIntParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		httpClient.getParams().setIntParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
		HttpGet	httpGet = new HttpGet(url);
		BufferedInputStream bis = null;
    	// 先检查 received + start 和 end 的关系
    	if(rangeStart + received > rangeEnd) {
    		// 该分段已经下载完毕
    		updateRecord(3, received);
    		postMessage(5, sectionId, 3, url);
    	} else {
        	int start = rangeStart + received;
        	int end = rangeEnd;
        	httpGet.setHeader("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
    		httpGet.setHeader("User-Agent", "SDK3.1.0");
    		httpGet.setHeader("Content-Type", "text/html; charset=utf-8");
    		// The HTTP range is inclusive too. With start 0, received 400 and end 999, this asks
    		// for "bytes=400-999", the remaining 600 bytes.
    		httpGet.setHeader("Range","bytes=" + start + "-" + end);
    		
    		if (notifyOnStart) {
	    		// 只要首个Section开始下载时候在通知上层
	    		synchronized(databaseLock) {
	    			Cursor cursor = DownloadDatabase.getInstance(context).query("config", new String[]{"_id", "status"}, "url=?", new String[]{url}, null, null, null);
	    			boolean needNotify = false;
	    			if(cursor != null) {
	    				if(cursor.moveToNext() && cursor.getInt(cursor.getColumnIndex("status")) != 1) {
	    					// update
	    					ContentValues values = new ContentValues();
	    					values.put("status", 1);
	    					DownloadDatabase.getInstance(context).update("config", values, "url=?", new String[]{url});
	    					needNotify = true;
	    				}
	    				cursor.close();
	    			}
	    			
	    			if(needNotify) {
	    				// indicate it has started...
	    				Logger.i("ArchiveSectionDownloader", "show start downloading : " + sectionId);
	    				postMessage(0, 0, 0, null);
	    			}
	    		}
    		}
    		
    		try {
	    		HttpResponse httpResponse = httpClient.execute(httpGet);
    		    final int statusCode = httpResponse.getStatusLine().getStatusCode();
    		    Logger.i("ArchiveSectionDownloader", "sectionId : " + sectionId + ", statusCode:" + statusCode);
    		    // A 200 to a request that does not begin at 0 carries the whole file, not this
    		    // range. Throwing sends it down the exception path, so it is retried like a
    		    // network error.
    		    if (statusCode == HttpStatus.SC_OK && start > 0) {
    		    	throw new IOException("Range ignored for a section at " + start);
    		    }
    		    // Any other status fails the section with no retry.
    		    if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_PARTIAL_CONTENT) {
	    		    HttpEntity entity = httpResponse.getEntity();
	    		    if (entity == null) {
	    		    	// no entity, stop without retrying
	    		    	Logger.w("ArchiveSectionDownloader", "response entity is null, stop download");
	    		    	// This early return leaves the row and downloadStatus unchanged and posts
	    		    	// no message; finally still releases the connection.
	    		    	return false;
	    		    }
    		    	int bufferSize = 4096;
    		    	if(HttpClient2.isWifiNetwork(context)) {
    		    		// 32 KB buffer on Wi-Fi, 4 KB otherwise.
    		    		bufferSize = 32768;
    		    	}
    		    	bis = new BufferedInputStream(entity.getContent());
    		    	byte[] temp = new byte[bufferSize];
					int count = -1;
					// This local counts only this attempt, while the field counts the whole
					// section across attempts.
					int received = 0;
					// Progress is posted about 25 times over the bytes left. Example: 100000 bytes
					// left gives a step of 4000. With fewer than 25 bytes left the step is 0, so
					// every read posts.
					int threshold = (rangeEnd - rangeStart + 1 - this.received);
					int step = threshold/25;
					int indicatorIndex = 1;
					Logger.i("ArchiveSectionDownloader", "subBase : " + step + ", mReceived : " + this.received + ", mRangeEnd : " + rangeEnd);
					// Seeking to the absolute offset lets a resumed section continue exactly where
					// the bytes on disk end.
					outputFile.seek(rangeStart + this.received);
					Logger.i("ArchiveSectionDownloader", "start receiving data : " + sectionId);
				    while ((count = bis.read(temp)) != -1) {
						outputFile.write(temp, 0, count);
						received += count;
						this.received += count;
						if(received >= indicatorIndex*step) {
							indicatorIndex++;
							indicatorIndex++;
							Logger.i("ArchiveSectionDownloader", "mReceived : " + this.received + ", mSectionId : " + this.sectionId);
							// arg2 carries the section's running total, not this attempt's count.
							postMessage(2, sectionId, this.received, url);
						}
					}
				    Logger.i("ArchiveSectionDownloader", "end receiving data : " + sectionId);
				    updateRecord(3, this.received);
				    postMessage(5, sectionId, 3, url);
					entity.consumeContent();
    		    } else {
    		    	// A status other than 200 or 206 fails the section; ret stays false, so run
    		    	// does not retry.
    		    	updateRecord(2, this.received);
    		    	postMessage(5, sectionId, 2, url);
    		    }
			} catch (Exception e) {
				e.printStackTrace();
				// Exceptions ask for a retry until retryCount reaches 3; then the section is
				// recorded and reported as failed.
				if(retryCount >= 3) {
					updateRecord(2, this.received);
					ret = false;
					postMessage(5, sectionId, 2, url);
				} else {
					ret = true;
				}
				Logger.i("ArchiveSectionDownloader", "Exception sectionId : " + sectionId + ", retryCount : " + retryCount + ", mReceived : " + this.received);
			} finally {
				// Runs on every path, including the early return, so each attempt's connection and
				// stream are released.
				httpClient.clearRequestInterceptors();
				httpClient.getConnectionManager().shutdown();
				Logger.i("ArchiveSectionDownloader", "finally --- download()  mSectionId : " + sectionId);
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
    	}
		
		return ret;
	}
	
	/**
	 * 获取下载状态
	 */
	public int getDownloadStatus() {
		return downloadStatus;
	}
	
	/**
	 * 获取下载大小
	 */
	public int getSize() {
		return received;
	}
	
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		downloadStatus = 1;
		
		// The row is keyed by URL and section id, so a download restarted with the same ranges
		// finds its earlier progress.
		Cursor cursor = DownloadDatabase.getInstance(context).query("subConfig", new String[]{"*"}, "url=? AND sid=" + sectionId, new String[]{url}, null, null, null);
		if(cursor != null) {
			if(cursor.getCount() > 0) {
				// update, get the temp file name
				cursor.moveToNext();
				filePath = cursor.getString(cursor.getColumnIndex("filepath"));
				fileName = cursor.getString(cursor.getColumnIndex("filename"));
				received = cursor.getInt(cursor.getColumnIndex("downloaded"));
				try {
					// An empty output file means earlier bytes are gone, so the saved count is
					// dropped and the section restarts at rangeStart.
					if(outputFile.length() == 0) {
						received = 0;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// insert, get the temp file name
				filePath = DownloadUtils.getDownloadPath();
				
				// For URL ".../a.zip", section 2 gets ".a.zip_2.tmp". The names are stored in the
				// row; the data itself goes to outputFile opened in the constructor.
				fileName = "." + Uri.decode(Uri.parse(url).getLastPathSegment() + "_" + sectionId + ".tmp");
				ContentValues values = new ContentValues();
				values.put("filename", fileName);
				values.put("filepath", filePath);
				values.put("url", url);
				values.put("start", rangeStart);
				values.put("end", rangeEnd);
				values.put("status", 1);
				values.put("lastnettype", HttpClient2.isWifiNetwork(context)? 1 : 0);
				values.put("sid", sectionId);
				// drop the .tmp ending
				values.put("target", fileName.replace(".tmp", ""));
				DownloadDatabase.getInstance(context).insert("subConfig", null, values);
			}
			
			cursor.close();
		}
		
		// Each pass calls download with the same open file, so a retry resumes from the updated
		// received count.
		boolean toRetry = download();
		while(toRetry) {
			// retry not more than 3 times
			retryCount++;
			// after some time, retry again
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			toRetry = download();
		}
		// The file is closed only after the last attempt, because every retry writes through the
		// same handle.
		if (outputFile != null) {
			try {
				outputFile.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
