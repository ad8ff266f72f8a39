/*
 * Expands a receiver's runtime class into MessageTargets that all carry the given target's tag. It
 * lists the class and each superclass up to Object, from the most specific, with every interface
 * reachable from each class placed right after it.
 */
package com.ss.android.messagebus.hierarchy;

import com.ss.android.messagebus.MessageTarget;

import java.util.LinkedList;
import java.util.List;

public class ClassHierarchyResolver implements HierarchyResolver {

    @Override
    public List<MessageTarget> resolveHierarchy(MessageTarget target, Object receiver) {
        Class<?> clazz = receiver.getClass();
        List<MessageTarget> result = new LinkedList<>();
        while (clazz != null) {
            result.add(new MessageTarget(clazz, target.tag));
            addInterfaces(result, clazz, target.tag);
            clazz = clazz.getSuperclass();
        }
        return result;
    }

    private void addInterfaces(List<MessageTarget> result, Class<?> clazz, String tag) {
        if (clazz == null) return;

        for (Class<?> interfaceClass : clazz.getInterfaces()) {
            // Skips an interface already listed, as judged by MessageTarget's equals, so an
            // interface reached by several paths is added and searched once.
            if (!result.contains(new MessageTarget(interfaceClass, tag))) {
                result.add(new MessageTarget(interfaceClass, tag));
                addInterfaces(result, interfaceClass, tag);
            }
        }
    }
}
