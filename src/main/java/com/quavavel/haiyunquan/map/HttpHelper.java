/*
 * Makes blocking HTTP GET, form POST and download calls with Apache HttpClient, and turns Handler
 * messages into failure toasts. Each call builds its own DefaultHttpClient with fixed timeouts and
 * shuts it down in finally, so requests share nothing. The GET retry wrapper and postForm look for
 * a session-expired marker in the body. On a match they log in again through ChartingApi, put
 * AppHelper.labelText into the map as sid and send once more. getInstance returns null until init
 * has run.
 */
package com.quavavel.haiyunquan.map;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

/**
 * 网络访问帮助类
 */
public class HttpHelper implements Handler.Callback{
	private Context context;
	private static HttpHelper instance;
	private HttpHelper(Context context){
		this.context = context;
	}
	public static HttpHelper getInstance(){
		return instance;
	}
	
	/**
	 * Only the first call creates the instance; later calls keep the first context.
	 */
	public static void init(Context context){
		if(instance == null){
			instance = new HttpHelper(context);
		}
	}
	
	/**
	 * GET方式提交数据
	 */
	public String httpGet(String url, String encoding){
		String result = "";
		HttpClient client = new DefaultHttpClient();
		// Fifteen seconds to connect and thirty between reads; a timeout lands in the catch and
		// yields null.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		try{
			HttpGet request = new HttpGet(url);	
			HttpResponse response = client.execute(request);
			// The status is read but not checked, so the body of an error response is returned
			// like any other.
			response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if(entity != null){
				result = EntityUtils.toString(entity, encoding);
			}
		}catch(Exception e){
			// Null means the request failed; an empty string means it succeeded but had no body.
			return null;
		}finally{
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	/**
	 * GET方式提交数据，遇到sid过期后自动登录获取新sid,重新提交该get请求
	 */
	public String httpGetWithSessionRetry(String url, HashMap map, String encoding){
		String fullURL = url + "?"+this.buildQueryString(map);
		String content = this.httpGet(fullURL, encoding);
		// A null result is not retried. Only a body containing the marker leads to one fresh login
		// and one resend, and the second answer is returned whatever it holds.
		if(content != null && content.contains("无效的会话令牌")){
			String username = AppHelper.config.getUser_name();
			String password = AppHelper.config.getPassword();
			ChartingApi.login(username, password);
			// Overwrites sid in the caller's map, so the map keeps the new value afterwards.
			map.put("sid", AppHelper.labelText);
			fullURL = url + "?"+this.buildQueryString(map);
			content = this.httpGet(fullURL, encoding);
		}
		return content;
	}
	public String postForm(String url, Map parameters, String encoding){
		String result = "";
		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
		try{
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// Keys and values are cast to String, so a non-String entry throws ClassCastException
			// and the method returns null.
			for(Iterator iter=parameters.entrySet().iterator(); iter.hasNext();){
				Map.Entry e = (Map.Entry)iter.next();
				nvps.add(new BasicNameValuePair((String)e.getKey(), (String)e.getValue()));
			}
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nvps, encoding);
			HttpPost request =  new HttpPost(url);
			request.setEntity(entity);
			HttpResponse response = client.execute(request);
			response.getStatusLine().getStatusCode();
			HttpEntity responseEntity = response.getEntity();
			if(responseEntity != null){
				result = EntityUtils.toString(responseEntity, encoding);
			}
			
			if(result != null && result.contains("无效的会话令牌")){//登录过期了，重新登录获取最新的SID
				String username = AppHelper.config.getUser_name();
				String password = AppHelper.config.getPassword();
				ChartingApi.login(username, password);
				// Same retry as httpGetWithSessionRetry, but the resend reuses this client, which
				// is still open; parameters is changed in place.
				parameters.put("sid", AppHelper.labelText);

				nvps = new ArrayList<NameValuePair>();
				for(Iterator iter=parameters.entrySet().iterator(); iter.hasNext();){
					Map.Entry e = (Map.Entry)iter.next();
					nvps.add(new BasicNameValuePair((String)e.getKey(), (String)e.getValue()));
				}
				entity = new UrlEncodedFormEntity(nvps, encoding);
				request =  new HttpPost(url);
				request.setEntity(entity);
				response = client.execute(request);
				response.getStatusLine().getStatusCode();
				responseEntity = response.getEntity();
				if(responseEntity != null){
					result = EntityUtils.toString(responseEntity, encoding);
				}
			}
			
		}catch(Exception e){
			return null;
		}finally{
			client.getConnectionManager().shutdown();
		}
		return result;
	}
	
	public void downloadFile(String url, String destFilePath){
		HttpClient client = new DefaultHttpClient();
		// Longer limits than the other calls: twenty seconds to connect and sixty between reads.
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 20000);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		try{
			HttpGet request = new HttpGet(url);	
			HttpResponse response = client.execute(request);
			response.getStatusLine().getStatusCode();
			HttpEntity entity = response.getEntity();
			if(entity != null){
				long totalLength = entity.getContentLength();
				
				FileOutputStream outstream = null;
				InputStream instream = entity.getContent();
				int received = 0;
				File file = new File(destFilePath);
				boolean completed = false;
				try{
				if(instream != null){
					outstream = new FileOutputStream(file);
					byte [] b = new byte[1024];
					int len = -1;
					while((len = instream.read(b))!= -1){
						outstream.write(b, 0, len);
						received += len;
						// Stops once the declared length is reached. With 2500 bytes declared,
						// reads of 1024, 1024 and 452 sum to 2500 and break. When the length is
						// unknown, getContentLength gives -1 and the loop runs to end of stream.
						if(totalLength == received){
							break;
						}
					}
				}
				outstream.flush();
				// Set only after the bytes are flushed; while it is false, the finally block
				// deletes the file.
				completed = true;
				}finally{
				if(outstream!= null){
					outstream.close();
					if(!completed){
						file.delete();
					}
				}
				}
			}
		}catch(Exception e){
			// Returns silently; a partly written file at destFilePath is removed.
			return;
		}finally{
			client.getConnectionManager().shutdown();
		}
	}
	
	
	private String buildQueryString(HashMap params){
		StringBuilder newblock = new StringBuilder();
		for(Iterator it = params.entrySet().iterator();it.hasNext();){
			Map.Entry e = (Map.Entry)it.next();
			String block = (String)e.getKey()+"="+(String)e.getValue()+"&";
			newblock.append(block);
		}
		String queryString = newblock.toString();
		// Drops the trailing ampersand, so {a=1, b=2} gives a=1&b=2 in HashMap order, with no URL
		// encoding. An empty map makes this substring(0, -1), which throws.
		return queryString.substring(0, queryString.length()-1);
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch(msg.what){
		case 0:{
			AppHelper.showToast(context, "请求网络数据失败，请检查网络设置");
			break;
		}
		case 1:{
			AppHelper.showToast(context, "下载操作失败，请检查网络设置");
			break;
		}
		case 2:{
			AppHelper.showToast(context, "服务器连接失败");
			break;
		}
		
		}
		// Returning false lets the Handler's own handleMessage run after this callback; codes
		// other than 0, 1 and 2 show no toast.
		return false;
	}

}
