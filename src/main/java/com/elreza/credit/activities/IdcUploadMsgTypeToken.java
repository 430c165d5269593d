/*
 * Gson type token that fixes Msg as the type IdcUploadTask parses the upload reply into.
 */
package com.elreza.credit.activities;

import com.elreza.credit.bean.Msg;

/**
 * Keeps a reference to the upload task it belongs to. No methods are overridden.
 */
class IdcUploadMsgTypeToken extends com.google.gson.reflect.TypeToken<Msg> {
  final IDCActivity.IdcUploadTask task;

  IdcUploadMsgTypeToken(IDCActivity.IdcUploadTask task) {
    this.task = task;
  }
}
