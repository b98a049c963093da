/*
 * Runs a subclass's doInBackground2 on one static thread pool and sends the outcome back through
 * one static Handler, in the style of Android's AsyncTask. execute moves the task from PENDING to
 * RUNNING, calls onPreExecute on the caller's thread, stores the params in the worker and submits
 * the FutureTask. When the future completes, its done hook posts either a result message or a
 * cancel message to ResultHandler. ResultHandler then calls finish, and so onPostExecute, or
 * onCancelled on the handler's thread. Each instance owns one worker and one future, and the
 * status checks in execute allow only one run.
 */
package com.albetia.hhbaseutils.task;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.albetia.hhbaseutils.LogUtils;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 对Android的AsyncTask的一种封装，使用自己的线程池执行任务
 * 
 * @param <Params>
 *            输入参数类型，不需要时可用Void标识
 * @param <Progress>
 *            进度类型，不需要时可用Void标识
 * @param <Result>
 *            执行完成之后回调回来的结果类型,不需要时可用Void标识
 */
public abstract class HHAsyncTask<Params, Progress, Result> {

    /**
     * Shared by every HHAsyncTask instance in the process, so tasks from unrelated callers compete
     * for the same 40 waiting slots.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(40);

    private static final java.util.concurrent.ThreadFactory threadFactory = new java.util.concurrent.ThreadFactory() {

        // Starts at 1, so threads are named "AsyncTask #1", "AsyncTask #2" and so on. It is atomic
        // because the pool may create threads from several submitting threads at once.
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
        }
    };

    /**
     * Five core threads run first. Extra threads, up to 40, start only once the 40-slot queue is
     * full, and idle extra threads stop after 10 s. With 40 running and 40 queued, the oldest
     * queued task is removed and cancelled, so its onCancelled runs instead of onPostExecute.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 40, 10, TimeUnit.SECONDS, workQueue, threadFactory, new ThreadPoolExecutor.DiscardOldestPolicy() {
        // Example: with 40 threads busy and 40 tasks queued, the 81st execute lands here. The head
        // of the queue is polled and, being a FutureTask, cancelled without interrupt, which fires
        // its done() and posts MSG_CANCEL. The new task is then submitted into the freed slot.
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            // After shutdown the new task is dropped, neither run nor cancelled, and no message is
            // posted for it.
            if (!e.isShutdown()) {
                Runnable oldest = e.getQueue().poll();
                if (oldest instanceof FutureTask) {
                    ((FutureTask<?>) oldest).cancel(false);
                }
                // If another thread refills the freed slot first, this execute is rejected again
                // and re-enters this handler.
                e.execute(r);
            }
        }
    });

    /**
     * Created at class initialization with the no-argument Handler constructor, so it is bound to
     * the Looper of the thread that first loads this class. Every callback it dispatches runs on
     * that thread.
     */
    private static final ResultHandler uiHandler = new ResultHandler();

    /**
     * Written by execute on the caller's thread and by finish on the handler's thread. It is
     * volatile so each side sees the other's write. Only finish sets FINISHED, so a cancelled task
     * stays RUNNING.
     */
    private volatile TaskStatus status = TaskStatus.PENDING;

    /**
     * Its params are filled in by execute before the future is submitted, and submission makes
     * that write visible to the pool thread.
     */
    private final WorkerCallable<Params, Result> worker = new WorkerCallable<Params, Result>() {

        @Override
        public Result call() throws Exception {
            // Set on every call because pool threads are reused; the lowered priority stays on the
            // thread after the task ends.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            return doInBackground2(params);
        }
    };

    private final FutureTask<Result> future = new FutureTask<Result>(worker) {

        @SuppressWarnings("unchecked")
        @Override
        protected void done() {
            Result result = null;
            try {
                result = get();
            } catch (InterruptedException e) {
                LogUtils.infoWithThrowable("AsyncTask", "HHAsyncTask", e);
            } catch (ExecutionException e) {
                // A failure in doInBackground2 is rethrown on this thread. No message is posted,
                // so neither onPostExecute nor onCancelled runs.
                throw new RuntimeException("An error occured while executing doInBackground()", e.getCause());
            } catch (CancellationException e) {
                // The data array is null because onCancelled takes no argument.
                uiHandler.obtainMessage(MSG_CANCEL, new AsyncResult<Result>(HHAsyncTask.this, (Result[]) null)).sendToTarget();
                return;
            } catch (Throwable t) {
                throw new RuntimeException("An error occured while executing doInBackground()", t);
            }
            uiHandler.obtainMessage(MSG_POST_RESULT, new AsyncResult<Result>(HHAsyncTask.this, result)).sendToTarget();
        }
    };

    /**
     * Pairs the task that should receive the callback with a varargs payload. For a result the
     * payload is a one-element array; for a cancel it is null.
     */
    private static class AsyncResult<Data> {
        final HHAsyncTask task;
        final Data[] data;

        @SuppressWarnings("unchecked")
        AsyncResult(HHAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    private static class ResultHandler extends Handler {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            AsyncResult result = (AsyncResult) msg.obj;
            switch (msg.what) {
            case MSG_POST_RESULT:
                // Reads only element 0, the single result that done() wrapped.
                result.task.finish(result.data[0]);
                break;
            case MSG_PROGRESS:
                // Passes the whole array on as the progress varargs.
                result.task.onProgressUpdate(result.data);
                break;
            case MSG_CANCEL:
                result.task.onCancelled();
                break;
            }
        }
    }

    private abstract static class WorkerCallable<Params, Result> implements Callable<Result> {
        Params[] params;
    }

    /**
     * 是否取消了
     * 
     * @return true:被取消，false：没被取消
     */
    public final boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * 取消一个异步任务的执行
     * 
     * @param mayInterruptIfRunning
     *            true:在任务运行时中断它, 否则，允许正在运行的任务完成
     * @return 任务是否被成功取消
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * 去执行异步任务.<br>
     * 回调顺序 1、{@link #onPreExecute()}<br>
     * 2、{@link #doInBackground2(Object...)}<br>
     * 3、{@link #onPostExecute(Object)}<br>
     * {@link #onCancelled()}为任务被取消时调用
     * 
     * @param params
     *            传递给{@link #doInBackground2(Object...)}线程里处理的参数
     * @return 当前实例
     * 
     * @throws IllegalStateException
     *             任务状态为 {@link TaskStatus#RUNNING} 或 {@link TaskStatus#FINISHED} 时
     */
    public final HHAsyncTask<Params, Progress, Result> execute(Params... params) {
        // Only PENDING gets past this check. Because cancellation never sets FINISHED, a cancelled
        // task still throws the "already running" error here.
        if (status != TaskStatus.PENDING) {
            switch (status) {
            case RUNNING:
                throw new IllegalStateException("Cannot execute task:" + " the task is already running.");
            case FINISHED:
                throw new IllegalStateException("Cannot execute task:" + " the task has already been executed "
                        + "(a task can be executed only once)");
            default:
                break;
            }
        }

        status = TaskStatus.RUNNING;

        // Runs synchronously on the caller's thread before submission, so it always finishes
        // before doInBackground2 can start.
        onPreExecute();

        worker.params = params;
        // When the pool and queue are full, this submission evicts and cancels the oldest queued
        // task, which may belong to another instance.
        executor.execute(future);
        return this;
    }

    /**
     * 进度更新时回调，运行在UI线程
     * 
     * @param values
     *            进度值
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * 在调用 {@link #execute(Object...)} 之后立刻回调，运行在调用线程
     */
    protected void onPreExecute() {
    }

    /**
     * 当任务被取消之后 在UI线程上运行.<br>
     * 取消之后不会触发{@link #onPostExecute(Object)}
     * 
     * @see #cancel(boolean)
     * @see #isCancelled()
     */
    protected void onCancelled() {
    }

    /**
     * 执行一个非UI线程的操作
     * 
     * @param params
     *            传递给线程池的参数
     * @return 执行结果，会传给{@link #onPostExecute(Object)}
     * @see #onPreExecute()
     * @see #onPostExecute
     */
    protected abstract Result doInBackground2(Params... params);

    /**
     * 任务完成后回调，运行在UI线程
     * 
     * @param result
     *            {@link #doInBackground2(Object[])}返回的结果，任务被取消时为null
     */
    @SuppressWarnings("unchecked")
    protected void onPostExecute(Result result) {
    }

    private void finish(Result result) {
        // When the future reports cancellation, null is passed to onPostExecute instead of the
        // computed result.
        if (isCancelled()) {
            result = null;
        }
        onPostExecute(result);
        // Set after the callback, so a call to execute made from inside onPostExecute still sees
        // RUNNING and throws.
        status = TaskStatus.FINISHED;
    }

    /**
     * Message codes that done() posts and ResultHandler switches on.
     */
    private static final int MSG_POST_RESULT = 0x1;
    private static final int MSG_PROGRESS = 0x2;
    private static final int MSG_CANCEL = 0x3;

    /**
     * 任务状态
     */
    public enum TaskStatus {
        PENDING,//还未执行
        RUNNING,//调用execute之后为这个状态
        FINISHED,//onPostExecute调用完会进入这个状态
    }

}
