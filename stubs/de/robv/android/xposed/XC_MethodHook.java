/*
 * Stand-in for the Xposed framework's method hook callback (not served by any registry).
 */
package de.robv.android.xposed;

import java.lang.reflect.Member;

public abstract class XC_MethodHook {

	protected void beforeHookedMethod(MethodHookParam param) throws Throwable {
	}

	protected void afterHookedMethod(MethodHookParam param) throws Throwable {
	}

	public static final class MethodHookParam {
		public Member method;
		public Object thisObject;
		public Object[] args;
		private Object result;
		Throwable throwable;
		boolean returnEarly;

		public Object getResult() {
			return result;
		}

		/** Sets the result; before the original method, this skips it. */
		public void setResult(Object result) {
			this.result = result;
			this.throwable = null;
			this.returnEarly = true;
		}
	}
}
