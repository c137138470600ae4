/*
 * Builds a fixed list of optional plug-in classes by name, creates each one that can be loaded,
 * and fans the host's lifecycle and input calls out to them. Loading happens once in the
 * constructor, in list order, and every dispatch later visits components in that same order.
 * Lifecycle calls reach every loaded component, with m_parent as the argument. Key and motion
 * events go only to the controllers sublist and stop at the first controller that reports them
 * handled. CallExtension gives each component in turn a chance to answer a request.
 */
package com.allatia;

import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.LinkedList;
import java.util.List;

public class ComponentManager {
    /**
     * Every component that loaded, in load order. controllers holds the same instances for those
     * that are also SimpleController.
     */
    public List<SimpleComponent> components;
    public List<String> componentQueryList;
    public List<SimpleController> controllers;
    public JNexusInterface m_parent;

    public ComponentManager(JNexusInterface jNexusInterface) {
        this.m_parent = jNexusInterface;
        this.componentQueryList = new LinkedList();
        this.components = new LinkedList();
        this.controllers = new LinkedList();
        this.componentQueryList.add("com.allatia.AdEngine");
        this.componentQueryList.add("com.allatia.AmazonGameCircle");
        this.componentQueryList.add("com.allatia.AmazonIapManager");
        this.componentQueryList.add("com.allatia.ApsalarManager");
        this.componentQueryList.add("com.allatia.DefaultController");
        this.componentQueryList.add("com.allatia.FacebookManager");
        this.componentQueryList.add("com.allatia.FlurryManager");
        this.componentQueryList.add("com.allatia.GoogleGameCenter");
        this.componentQueryList.add("com.allatia.GoogleIAPManager");
        this.componentQueryList.add("com.allatia.GooglePlusButton");
        this.componentQueryList.add("com.allatia.IMediaAdManager");
        this.componentQueryList.add("com.allatia.LicenseManager");
        this.componentQueryList.add("com.allatia.NotificationManager");
        this.componentQueryList.add("com.allatia.OuyaGamePad");
        this.componentQueryList.add("com.allatia.OuyaIAPManager");
        this.componentQueryList.add("com.allatia.Sensors");
        this.componentQueryList.add("com.allatia.UmengManager");
        // A class that is absent or cannot be created is logged and skipped, so the app runs with
        // whichever subset is present.
        for (String className : this.componentQueryList) {
            tryAddComponent(className);
        }
    }

    private void Log(String message) {
        JNexusInterface.PrintDebug("ComponentManager: " + message);
    }

    private void tryAddComponent(String className) {
        // Every listed class must implement SimpleComponent. GetComponent does not check the type, so
        // any other type throws ClassCastException out of the constructor.
        SimpleComponent simpleComponent = GetComponent(className);
        if (simpleComponent != null) {
            Log("loading " + className);
            this.components.add(simpleComponent);
            if (simpleComponent instanceof SimpleController) {
                this.controllers.add((SimpleController) simpleComponent);
            }
            return;
        }
        Log(className + " not loaded");
    }

    /**
     * Returns the first answer other than "NOTPROCESSED" and stops asking; a null answer counts as
     * handled and is returned as "0". For example, if the first component answers "NOTPROCESSED"
     * and the second answers null, the result is "0" and later components are never called. With
     * no components, or none that takes the request, "NOTPROCESSED" comes back.
     */
    public String CallExtension(Object sender, String data, String extra) {
        for (SimpleComponent simpleComponent : this.components) {
            String answer = simpleComponent.CallExtension(sender, data, extra);
            // Testing for null first keeps compareTo from ever receiving null.
            if (answer == null || "NOTPROCESSED".compareTo(answer) != 0) {
                if (answer == null) {
                    return "0";
                }
                return answer;
            }
        }
        return "NOTPROCESSED";
    }

    /**
     * Needs a public no-argument constructor. Any failure, from a missing class to a throwing
     * constructor, is logged and gives null. The cast is unchecked, so a wrong type only surfaces
     * where the result is assigned.
     */
    public <T> T GetComponent(String className) {
        try {
            return (T) Class.forName(className).newInstance();
        } catch (Exception e) {
            Log("Failed to get component '" + className + "': " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns true as soon as one controller handles the event, and controllers after it never see
     * it.
     */
    public boolean dispatchGenericMotionEvent(MotionEvent motionEvent) {
        boolean consumed = false;
        for (SimpleController simpleController : this.controllers) {
            if (consumed || simpleController.onGenericMotionEvent(motionEvent)) {
                consumed = true;
            }
            if (consumed) {
                return true;
            }
        }
        return consumed;
    }

    /**
     * Forwards to every component in load order. Nothing is caught here, so a component that
     * throws stops the rest.
     */
    public void onCreate() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onCreate(this.m_parent);
        }
    }

    public void onDestroy() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onDestroy(this.m_parent);
        }
    }

    /**
     * Once a controller returns true, the short-circuit on consumed skips the call for every later
     * controller. The result therefore matches dispatchGenericMotionEvent, even though the loop
     * keeps running.
     */
    public boolean onGenericMotionEvent(MotionEvent motionEvent) {
        boolean consumed = false;
        for (SimpleController simpleController : this.controllers) {
            if (consumed || simpleController.onGenericMotionEvent(motionEvent)) {
                consumed = true;
            }
        }
        return consumed;
    }

    /**
     * Stops at the first controller that handles the key. With no controllers, the key is reported
     * unhandled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        for (SimpleController simpleController : this.controllers) {
            if (consumed || simpleController.onKeyDown(keyCode, keyEvent)) {
                consumed = true;
            }
            if (consumed) {
                return true;
            }
        }
        return consumed;
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean consumed = false;
        for (SimpleController simpleController : this.controllers) {
            if (consumed || simpleController.onKeyUp(keyCode, keyEvent)) {
                consumed = true;
            }
            if (consumed) {
                return true;
            }
        }
        return consumed;
    }

    public void onPause() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onPause(this.m_parent);
        }
    }

    public void onResume() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onResume(this.m_parent);
        }
    }

    public void onStart() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onStart(this.m_parent);
        }
    }

    public void onStop() {
        for (SimpleComponent simpleComponent : this.components) {
            simpleComponent.onStop(this.m_parent);
        }
    }

    /**
     * As in onGenericMotionEvent, controllers after the first one that returns true are skipped by
     * the short-circuit.
     */
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean consumed = false;
        for (SimpleController simpleController : this.controllers) {
            if (consumed || simpleController.onTouchEvent(motionEvent)) {
                consumed = true;
            }
        }
        return consumed;
    }
}
