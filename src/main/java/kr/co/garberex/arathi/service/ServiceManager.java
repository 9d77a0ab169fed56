/*
 * Marks service managers as java.util.Observer, so each must implement update(Observable, Object).
 */
package kr.co.garberex.arathi.service;

import java.util.Observer;

public interface ServiceManager extends Observer {
}
