/*
 * Runs HTTP downloads on one background thread that the constructor starts. Callers enqueue
 * DownloadTasks into a priority queue, and the thread takes them one at a time and runs each
 * through executeRequest, which follows follow-up tasks and retries. The outcome goes back to the
 * task through onSuccess, or through onError with a string resource chosen from the failure. One
 * DefaultHttpClient and one HttpContext serve every request, and the context holds a cookie store
 * built from SharedPreferences, so cookies carry over between requests. queueLock guards the queue
 * and the cancelled list, and cancelled tasks are removed just before the next poll.
 */
package com.rentatix.rentatix.data;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.rentatix.rentatix.R;
import com.rentatix.rentatix.application.Logger;
import com.rentatix.rentatix.application.PreferenceHelper;
import com.rentatix.rentatix.network.BaseRequest;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLProtocolException;

import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Implements queue and execution for http download requests
 * Only one request is downloaded and parsed at a time, in its own thread
 */
public final class DownloadManager implements Runnable {

	private static final Logger log = new Logger("down");
	
	private static final HttpRequestInterceptor requestInterceptor = new HeaderInterceptor();
	
	private final DefaultHttpClient httpClient;
	private final HttpContext httpContext;
	private boolean stopped = false;
	private boolean paused = false;
	private boolean processing = false;
	
	private final Lock queueLock = new ReentrantLock(true);
	private final List<DownloadTask> cancelled = new ArrayList<DownloadTask>();
	private final PriorityBlockingQueue<DownloadTask> queue;
	
	/**
	 * Static and shared: every constructor call assigns it, and HeaderInterceptor reads it for
	 * each outgoing request.
	 */
	static String installId;

	private static HttpResponseInterceptor responseInterceptor = new ResponseHeaderInterceptor();


	public DownloadManager(final HttpRequestRetryHandler retryHandler, final SharedPreferences prefs) {
		
		// Reuses the id saved in prefs; otherwise makes a random UUID without dashes (32 hex
		// characters) and saves it, so the id stays the same across launches.
		final String storedId = prefs.getString("InstallId", null);
		if (storedId != null) {
			installId = storedId;
		}
		else {
			final String installId = UUID.randomUUID().toString().replaceAll("-", "");
			final Editor editor = prefs.edit();
			editor.putString("InstallId", installId);
			PreferenceHelper.commit(editor);
			DownloadManager.installId = installId;
		}
		
		queue = new PriorityBlockingQueue<DownloadTask>();
	    		
		HttpParams params = new BasicHttpParams();
		// Both timeouts are 30 seconds; a slow server shows up in run as ConnectTimeoutException
		// or SocketTimeoutException.
		HttpConnectionParams.setConnectionTimeout(params, 30 * 1000); 
		HttpConnectionParams.setSoTimeout(params, 30 * 1000); 
		httpClient = new DefaultHttpClient(params);
		httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		httpClient.getParams().setParameter(CoreProtocolPNames.USER_AGENT, HttpUtils.getUserAgent());
		httpClient.getParams().setParameter("http.protocol.cookie-datepatterns", java.util.Arrays.asList(
				"EEEE, dd-MMM-yy HH:mm:ss 'UTC'", "EEE, dd MMM yyyy HH:mm:ss zzz", "EEEE, dd-MMM-yy HH:mm:ss zzz"));
		// With automatic redirects off, a 3xx response reaches the task's getFollowUpTask,
		// shouldRetry and handleResponse like any other response.
		HttpClientParams.setRedirecting(httpClient.getParams(), false);
		httpClient.setHttpRequestRetryHandler(retryHandler);
		
		httpClient.addRequestInterceptor(requestInterceptor);
		httpClient.addResponseInterceptor(responseInterceptor);
		httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
				httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));

		
		//set cookies from prefs
		final PreferenceCookieStore cookieStore = new PreferenceCookieStore(prefs);

		// A single context for all requests, so the same cookie store is read and updated by
		// queued tasks and by direct download calls.
		this.httpContext = new BasicHttpContext();
		httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);

		// Start downloader
		final Thread execThread = new Thread(this);
		// The thread starts only after every field is set, because run uses queue and httpClient
		// at once.
		execThread.setName("DownloadThread");
		execThread.start();
	}

	@Override
	public final void run() {
		
		stopped = false;
		paused = false;
		processing = false;
		
		DownloadTask task = null;
		while (!stopped) {
			queueLock.lock();
			try {
				// Tasks marked cancelled are removed under the same lock that markCancelled holds,
				// and in the same locked step as the poll. A task that markCancelled accepted is
				// therefore gone before it can be taken.
				queue.removeAll(cancelled);
				cancelled.clear();
				// The 1-second wait returns null on an empty queue, so the loop rechecks stopped
				// at least once a second. The lock is held during the wait, so markCancelled and
				// clearQueue may wait up to that long.
				task = queue.poll(1, TimeUnit.SECONDS);
			}
			catch (final InterruptedException e) {
				// continue;
			}
			finally {
				queueLock.unlock();
			}
			
			if (task != null) {
				final BaseRequest request = task.getRequest();
				
				log.i("tried request: %s", request.requestId);
				
				try {
					// executeRequest is synchronized, so a concurrent download() call waits until
					// this task finishes.
					executeRequest(task);
					
					log.i("handled request: %s", request.requestId);
					task.onSuccess();
				} catch (final HttpResponseException status) {
					if (status.getStatusCode() == HttpStatus.SC_UNAUTHORIZED || status.getStatusCode() == HttpStatus.SC_FORBIDDEN) {
						// Auth error is not retried, no backoff
						log.w("tried request: %s, authentication error", request.requestId);
						task.onError(R.string.rentatix_loginAuthenticationError);
					}
					else if (status.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR ||
							status.getStatusCode() == HttpStatus.SC_NOT_IMPLEMENTED ||
							status.getStatusCode() == HttpStatus.SC_BAD_GATEWAY ||
							status.getStatusCode() == HttpStatus.SC_SERVICE_UNAVAILABLE ||
							status.getStatusCode() == HttpStatus.SC_GATEWAY_TIMEOUT ||
							status.getStatusCode() == HttpStatus.SC_HTTP_VERSION_NOT_SUPPORTED) {
						log.w("tried request: %s, server error", request.requestId);
						task.onError(R.string.rentatix_networkError);
					}
					else if (status.getStatusCode() == HttpStatus.SC_CONFLICT) {
						log.w("DownloadRequest " + request.requestId + " failed: username conflict: ");
						task.onError(R.string.rentatix_usernameTakenError);
					}
					else if (status.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
						log.w("DownloadRequest " + request.requestId + " failed: ");
						task.onError(R.string.rentatix_InvalidUsernameOrPassword);
					}
					else {
						log.w("DownloadRequest " + request.requestId + " failed: ");
						task.onError(R.string.rentatix_networkError);
					}
				}
				catch (final UnknownHostException e) {
					log.w("DownloadRequest " + request.requestId + " failed: ");
					task.onError(R.string.rentatix_networkError);
				}
				catch (final SocketException e) {
					log.w("DownloadRequest " + request.requestId + " failed: ");
					task.onError(R.string.rentatix_networkError);
				}
				catch (final ConnectTimeoutException e) {
					log.w("DownloadRequest " + request.requestId + " failed: ");
					task.onError(R.string.rentatix_networkError);
				}
				catch (final SocketTimeoutException e) {
					log.w("DownloadRequest " + request.requestId + " failed: ");
					task.onError(R.string.rentatix_networkError);
				}
				catch (final IOException e) {
					// An IOException carrying this exact message text is handled like a 401
					// response.
					if (e.getMessage() != null && e.getMessage().contains("Received authentication challenge is null")) {
						// Auth error is not retried, no backoff
						log.w("tried request: %s, authentication error", request.requestId);
						task.onError(R.string.rentatix_loginAuthenticationError);
					}
					else {
						log.w("DownloadRequest " + request.requestId + " failed: ");
						task.onError(R.string.rentatix_error_dialog);
					}
				}
				
				catch (final Exception e) {
					log.w("DownloadRequest " + request.requestId + " failed: ");
					task.onError(R.string.rentatix_error_dialog);
				}
				catch (OutOfMemoryError e) {
					log.w("DownloadRequest %s failed: ", request.requestId);
					task.onError(R.string.rentatix_out_of_memory_error);
				}

				processing = false;
			}
		}
		
		// Reached only once stopped is set; it closes the connections of the shared client.
		httpClient.getConnectionManager().shutdown();
		return;
	}
	
	private synchronized void executeRequest(final DownloadTask task) throws Exception {
		
		HttpResponse response = null;
		
		boolean retry = false;
		// currentTask moves along the chain of follow-up tasks, and the last task in the chain is
		// the one that handles the response.
		DownloadTask currentTask = task;
		int runs = 0;
		int retryCount = 0;
		try {
			do  {
				
				final HttpUriRequest request = currentTask.createHttpRequest();

				response = httpClient.execute(request, httpContext);
				runs += 1;
				// runs counts every request sent in this call, including follow-ups and retries,
				// and is passed to the task.
				final DownloadTask nextTask = currentTask.getFollowUpTask(response, runs);
				
				if (nextTask != null) {
					currentTask = nextTask;
					retryCount = 0;
					retry = true;
				}
				else {
					// retryCount counts sends since the last follow-up. Example: the first
					// response yields a follow-up, so the count resets to 0; the second yields
					// none, so the count becomes 1, and shouldRetry(1, response) decides whether
					// to send again.
					retryCount++;
					retry = currentTask.shouldRetry(retryCount, response);
				}
				
				if (!retry) {
					try {
						currentTask.handleResponse(response);
					}
					catch (final SSLProtocolException err) {
						// some ssl problems are retried a few times
						if (retryCount <= 3) {
							log.w("SSLProtocolException thrown for DownloadRequest " + task.getRequest().requestId + ", now retrying: ");
							retry = true;
							continue;
						}
						else {
							throw err;
						}
					}
				}
			} while(retry);
			
		}
		catch (final Exception err) {
			// Rethrows the exception unchanged, so run's catch blocks still choose the message by
			// exception type.
			log.w("handling error", err);
			throw err;
		}
		finally {
			// Consumes the entity of the most recent response, whether the loop ended normally or
			// by exception, so its connection can be reused.
			if (response != null && response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		}
	}

	/**
	 * Executes any given task immediately, as opposed to being queued
	 * @param request
	 * @throws Exception
	 */
	public final void download(final DownloadTask request) throws Exception {
		// Runs on the caller's thread and lets exceptions reach the caller; onSuccess and onError
		// are not called here.
		executeRequest(request);
	}
	
	public final boolean enqueue(final DownloadTask task) {
		
		if (task != null) {
			try {
				// put on an unbounded PriorityBlockingQueue does not block. Tasks come out in
				// DownloadTask's natural order, not in insertion order.
				queue.put(task);
				final BaseRequest request = task.getRequest();
				log.i("enqueued request: %s, url: %s", request.requestId, request.url);
				return true;
			}
			catch (final Exception err) {
				log.e("failed to push %s", task);
			}
		}
		// false for a null task or when the put failed.
		return false;
	}
	
	final boolean markCancelled(final DownloadTask task) {
		queueLock.lock();
		try {
			// contains uses equals. Returns false once the thread has taken the task or the queue
			// was cleared.
			if (!queue.contains(task)) {
				// already processed, either successfully or unsuccessfully
				return false;
			}

			return cancelled.add(task);
		} finally {
			queueLock.unlock();
		}
	}
	
	final void clearQueue() {
		queueLock.lock();
		try {
			// Clearing under the lock keeps it from interleaving with run's removeAll and poll.
			queue.clear();
			cancelled.clear();
		} finally {
			queueLock.unlock();
		}
	}

	public final void pause() {
		paused = true;
	}

	public final void shutdown2() {
		// The thread stops at its next check, after finishing any task already in progress and
		// within about one poll timeout.
		stopped = true;
		clearQueue();
	}

	public final void resume() {
		paused = false;
	}
	
}
