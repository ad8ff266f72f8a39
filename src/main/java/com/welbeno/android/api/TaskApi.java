/*
 * Four task-related calls go from static wrappers to a TaskRpc implementation that rpcService gets
 * from n.a, and each returns that implementation's Observable as is. All paths sit under
 * /comic/luckycat/. Task done, task page and popup are GETs, while reportReadTime is the one POST.
 */
package com.welbeno.android.api;

import com.bytedance.rpc.annotation.RpcOperation;
import com.bytedance.rpc.annotation.RpcParams;
import com.bytedance.rpc.annotation.RpcSerializer;
import com.bytedance.rpc.n;
import com.bytedance.rpc.serialize.i;
import com.welbeno.android.model.DoneTaskRequest;
import com.welbeno.android.model.DoneTaskResponse;
import com.welbeno.android.model.ReportReadTimeRequest;
import com.welbeno.android.model.ReportReadTimeResponse;
import com.welbeno.android.model.TaskPageRequest;
import com.welbeno.android.model.TaskPageResponse;
import com.welbeno.android.model.TaskPopUpRequest;
import com.welbeno.android.model.TaskPopUpResponse;

import io.reactivex.Observable;

public class TaskApi {
    /**
     * doneTask is a GET like the page and popup reads, so changing its verb means editing the
     * RpcOperation literal below, not this wrapper.
     */
    public static Observable<DoneTaskResponse> doneTask(DoneTaskRequest req) {
        return rpcService().doneTask(req);
    }

    public static Observable<TaskPageResponse> getTaskPage(TaskPageRequest req) {
        return rpcService().getTaskPage(req);
    }

    public static Observable<TaskPopUpResponse> getTaskPopUp(TaskPopUpRequest req) {
        return rpcService().getTaskPopUp(req);
    }

    /**
     * Read time is reported under readtime/ rather than task/, and by POST.
     */
    public static Observable<ReportReadTimeResponse> reportReadTime(ReportReadTimeRequest req) {
        return rpcService().reportReadTime(req);
    }

    /**
     * One lookup per wrapper call; no instance is kept in a field.
     */
    private static TaskRpc rpcService() {
        return n.a(TaskRpc.class);
    }

    private interface TaskRpc {
        Class SERIALIZER_CLASS = i.class;

        @RpcOperation(a = "$GET /comic/luckycat/task/done/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<DoneTaskResponse> doneTask(DoneTaskRequest req);

        @RpcOperation(a = "$GET /comic/luckycat/task/page/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<TaskPageResponse> getTaskPage(TaskPageRequest req);

        @RpcOperation(a = "$GET /comic/luckycat/task/popup/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<TaskPopUpResponse> getTaskPopUp(TaskPopUpRequest req);

        @RpcOperation(a = "$POST /comic/luckycat/readtime/report/v1/")
        @RpcParams(a = true)
        @RpcSerializer(a = i.JSON)
        Observable<ReportReadTimeResponse> reportReadTime(ReportReadTimeRequest req);
    }
}
