/*
 * Runs a request that needs a JWT in two steps on the same RequestMusicManager: a JwtTokenTask is
 * queued first, and only when it succeeds is the token set on the task and the task itself queued.
 * A token failure goes to the task's own failure listener, if it has one. Each call fetches a new
 * token.
 */
package com.alrarix.managers;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.JwtTokenTask;

/**
 * Runs requests that need a JWT: obtains one for the session first, then queues the request.
 */
public class JwtAuthorizationRequestManager {

    private final RequestMusicManager requestManager;

    public JwtAuthorizationRequestManager(RequestMusicManager requestManager) {
        this.requestManager = requestManager;
    }

    public void addRequest(JwtAuthorizationRequestTask<?> task) {
        JwtTokenTask tokenTask = new JwtTokenTask(task.getContext());
        tokenTask.setOnRequestSuccess(jwt -> {
            task.setJwt(jwt);
            requestManager.addRequest(task);
        });
        tokenTask.setOnRequestFailed(error -> {
            // With no failure listener on the task, a token failure is silently dropped and the
            // task never runs.
            if (task.getOnRequestFailed() != null) task.getOnRequestFailed().onFailed(error);
        });
        requestManager.addRequest(tokenTask);
    }
}
