package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * Keeps a reference to the upload task it belongs to. No methods are overridden.
 */
class TaskResultCallback extends com.google.gson.reflect.TypeToken<Msg> {
  final IDCActivity.IdcUploadTask task;

  TaskResultCallback(IDCActivity.IdcUploadTask task) {
    this.task = task;
  }
}
