/*
 * Replaces every standard check with one that returns without throwing, so nothing asked of it is
 * refused. The base class routes most checks through the two checkPermission overloads, and the
 * other overrides cover the named checks directly. All overrides but checkAwtEventQueueAccess are
 * synchronized, though none of them touches any state.
 */
package utils;

import java.io.FileDescriptor;
import java.rmi.RMISecurityManager;
import java.security.Permission;

/**
 * Security manager whose checks all pass, so every operation is allowed.
 */
public class BootstrapSecurityManager extends RMISecurityManager {
	public synchronized void checkPermission(Permission perm) {
	}

	public synchronized void checkPermission(Permission perm, Object context) {
	}

	public synchronized void checkAccess(Thread t) {
	}

	public synchronized void checkAccess(ThreadGroup g) {
	}

	public synchronized void checkExit(int status) {
	}

	public synchronized void checkPropertiesAccess() {
	}

	public synchronized void checkAccept(String host, int port) {
	}
	public synchronized void checkConnect(String host, int port) {
	}
	/**
	 * Returning true tells the caller that a top-level window needs no warning banner.
	 */
	public synchronized boolean checkTopLevelWindow(Object window) {
		return true;
	}

	public synchronized void checkPackageAccess(String pkgName) {
	}
	public void checkAwtEventQueueAccess() {
	}
	public synchronized void checkRead(FileDescriptor fd) {
	}

	public synchronized void checkRead(String filename) {
	}
	public synchronized void checkWrite(String filename) {
	}
	public synchronized void checkWrite(FileDescriptor fd) {
	}
	public synchronized void checkPropertyAccess(String key) {
	}
}
