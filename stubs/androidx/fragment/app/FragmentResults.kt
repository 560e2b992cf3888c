// Stands in for the compiled helpers (d0/e0) that hand a form's result to its parent FragmentManager
// and listen for it under one request key; hands on to FragmentManager's fragment-result API.
package androidx.fragment.app

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner

const val FORM_RESULT_KEY = "form_result"

fun FragmentManager.d0(result: Bundle?) = setFragmentResult(FORM_RESULT_KEY, result ?: Bundle())

fun FragmentManager.e0(owner: LifecycleOwner, listener: FragmentResultListener) =
    setFragmentResultListener(FORM_RESULT_KEY, owner, listener)
