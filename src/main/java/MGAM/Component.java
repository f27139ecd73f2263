package MGAM;

import java.awt.Graphics2D;
import java.awt.event.InputEvent;

import robocode.Event;

/**
 * 
 * Component
 * The component class represents a robot component.
 * The most basic robot has three components: Radar, Movement and Gun
 */
public abstract class Component {	
	/**
	 * Handle any event except
	 *  -paint
	 *  -key
	 *  -mouse
	 */
	public void handleEvent(Event e) {
		
	}
	
	/**
	 * Default does nothing. BotMaster sends input only to Radar and Movement, so other subclasses
	 * never receive it from there.
	 */
	public void handleInput(InputEvent e) {
		
	}

	/**
	 * Called by the BotMaster when onPaint is called.
	 * Necessary for debugging purposes
	 */
	public void onPaint(Graphics2D g) {
		
	}
}
