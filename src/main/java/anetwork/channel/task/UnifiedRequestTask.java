/*
 * Runs one network request asynchronously: execute stamps the start time, hands a start task to a
 * high-priority pool and returns a future at once. The nested chain walks the registered
 * interceptors by index, giving each one the next link. The link past the last interceptor stores
 * the final request and callback in the shared context, picks a cache or network executor, runs it
 * and then arms the timeout. cancel and proceed share the context's cancelled flag: once cancel
 * sets it, any later proceed stops the chain and returns null.
 */
package anetwork.channel.task;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.monitor.BandwidthSampler;
import anet.channel.request.Request;
import anet.channel.statist.ExceptionStatistic;
import anet.channel.statist.RequestStatistic;
import anet.channel.thread.ThreadPoolExecutorFactory;
import anet.channel.util.ALog;
import anet.channel.util.ErrorConstant;
import anet.channel.util.HttpUrl;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cache.Cache;
import anetwork.channel.cache.CacheManager;
import anetwork.channel.config.GlobalConfig;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.entity.RequestListener;
import anetwork.channel.interceptor.Interceptor;
import anetwork.channel.interceptor.Interceptor.Interceptor2;
import anetwork.channel.interceptor.InterceptorCallback;
import anetwork.channel.interceptor.InterceptorManager;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class UnifiedRequestTask {
    protected RequestContext context;

    /**
     * The listener gets the config's sequence number before both are wrapped in the context.
     */
    public UnifiedRequestTask(RequestConfig config, RequestListener callback) {
        callback.setSeqNo(config.seqNo);
        context = new RequestContext(config, callback);
    }

    public Future execute() {
        // The start time is taken here on the caller's thread, so the statistic also counts the
        // time the task waits in the pool.
        context.config.statistic.start = System.currentTimeMillis();
        if (ALog.isPrintLog(2)) {
            ALog.i("anet.UnifiedRequestTask", "request", context.seq, "Url", context.config.getUrlString());
        }

        ThreadPoolExecutorFactory.submitPriorityTask(new StartTask(this), ThreadPoolExecutorFactory.Priority.HIGH);

        // Returned without waiting for the work; the future wraps this task rather than a result
        // from the pool.
        return new TaskFuture(this);
    }

    private void scheduleTimeout() {
        // The handle is kept in the context so that cancelTimeoutTask can stop the timer when the
        // request ends early.
        context.timeoutFuture = ThreadPoolExecutorFactory.submitScheduledTask(new TimeoutTask(this), context.config.getTimeout(), TimeUnit.MILLISECONDS);
    }

    void cancel() {
        // compareAndSet lets only the first caller through, so a repeated or concurrent cancel
        // does nothing and onFinish is sent once from here.
        if (context.cancelled.compareAndSet(false, true)) {

            HttpUrl url = context.config.getHttpUrl();
            ALog.e("anet.UnifiedRequestTask", "task cancelled", context.seq, "URL", url.simpleUrlString());

            RequestStatistic statistic = context.config.statistic;
            // isDone guards the statistic on its own: if another path already finished it, the
            // cancel figures are neither written nor committed again, but the listener below is
            // still told.
            if (statistic.isDone.compareAndSet(false, true)) {
                statistic.ret = 2;
                statistic.statusCode = -204;
                statistic.msg = ErrorConstant.getErrMsg(-204);
                statistic.rspEnd = System.currentTimeMillis();
                AppMonitor.getInstance().commitStat(new ExceptionStatistic(statistic.statusCode, null, statistic, null));
                // Only transfers over 102400 bytes feed the bandwidth sampler; a cancel after 50
                // KB leaves the sampler untouched.
                if (statistic.recDataSize > 100 * 1024) { // 100K
                    BandwidthSampler.getInstance().onDataReceived(statistic.sendStart, statistic.rspEnd, statistic.recDataSize);
                }
            }

            // The timer and the running task are stopped before the listener receives the -204
            // finish event.
            context.cancelTimeoutTask();
            context.cancelRunningTask();
            context.callback.onFinish(new DefaultFinishEvent(-204, null, statistic));
        }
    }

    /**
     * index is this link's position in the interceptor list; each link holds the request and
     * callback exactly as the previous interceptor passed them on.
     */
    class InterceptorChain implements Interceptor2 {
        private int index = 0;
        private Request request = null;
        private InterceptorCallback callback = null;

        InterceptorChain(int index, Request request, InterceptorCallback callback) {
            this.index = index;
            this.request = request;
            this.callback = callback;
        }

        @Override
        public Request getRequest() {
            return this.request;
        }

        @Override
        public InterceptorCallback getCallback() {
            return this.callback;
        }

        @Override
        public Future proceed(Request request, InterceptorCallback callback) {
            if (context.cancelled.get()) {// 放在拦截器中去判断
                ALog.i("anet.UnifiedRequestTask", "request canneled or timeout in processing interceptor", request.getSeq());
                // Returning null here ends the chain: no further interceptor runs and no executor
                // starts.
                return null;
            }

            Future resFuture = null;
            // With two interceptors, link 0 calls interceptor 0 with link 1, link 1 calls
            // interceptor 1 with link 2, and link 2 takes the else branch and starts the executor.
            if (index < InterceptorManager.getSize()) {
                InterceptorChain next = new InterceptorChain(index + 1, request,
                        callback);
                Interceptor interceptor = InterceptorManager.getInterceptor(index);
                resFuture = interceptor.intercept(next);
            } else {
                // 走网络访问
                context.config.setRequest(request);
                // The request and callback from the last interceptor replace the ones in the
                // context, so changes made by interceptors reach the executor.
                context.callback = callback;
                Cache cache = null;
                // A cache is looked up only when caching is on globally and the request does not
                // send Cache-Control: no-cache; a null lookup falls back to the network executor.
                if (GlobalConfig.isHttpCacheEnable() && !"no-cache".equals(request.getHeaders().get("Cache-Control"))) {
                    cache = CacheManager.getCache(context.config.getUrlString(), context.config.getHeaders());
                }
                if (cache != null) {
                    context.executor = new CacheExecutor(context, cache);
                } else {
                    context.executor = new NetworkExecutor(context, null, null);
                }
                context.executor.run();
                // The timeout is armed only after run returns, and this branch leaves resFuture
                // null.
                scheduleTimeout();
            }

            return resFuture;
        }
    }
}
