/*
 * UI callback with three outcomes: a result, a UiError, or cancellation.
 */
package com.albetia.hxhk.openapi.imp;

import com.albetia.hxhk.model.UiError;

public interface HHUIListener {

	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();

}
