package com.lanlato.verifypaysdk.view.component.extend;

import java.util.Map;

/**
 * Stand-in for the payment SDK's H5 view handler (vendor code, absent from the tree): what
 * ManDaoH5View hands on from the H5 page to its activity.
 */
public interface AH5ViewHandler {
    Map<String, Object> Init();

    void Loading(String sw);

    void LoadFinish(String rmdata);

    void LoadError();

    void Exit(String code, String message);

    void _new(String url);
}
