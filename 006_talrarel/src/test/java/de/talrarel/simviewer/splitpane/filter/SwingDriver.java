package de.talrarel.simviewer.splitpane.filter;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Plays the user for the tests of the filter and report trees: runs a step on the event thread
 * without waiting for it (it may open a modal dialog), answers the option panes it opens, and
 * waits with a timeout, so a hang fails instead of blocking.
 */
public final class SwingDriver {

	/**
	 * Milliseconds, shared by onEdt and waitUntil: a step or a condition gives up after 20 s.
	 */
	private static final long TIMEOUT = 20000;

	/**
	 * Panes already answered. A pane whose dialog is still closing stays in Window.getWindows(),
	 * and the next answer call must not take it again. Weak keys let disposed panes go.
	 */
	private static final Map<JOptionPane, Boolean> ANSWERED = new WeakHashMap<JOptionPane, Boolean>();

	private SwingDriver() {
	}

	/** Runs the step later on the event thread, without waiting: it may open a modal dialog. */
	public static void later(Runnable step) {
		SwingUtilities.invokeLater(step);
	}

	/** Runs the step on the event thread and returns its result. */
	public static <T> T onEdt(Callable<T> step) throws Exception {
		CompletableFuture<T> r = new CompletableFuture<T>();
		SwingUtilities.invokeLater(() -> {
			try {
				r.complete(step.call());
			} catch (Throwable t) {
				r.completeExceptionally(t);
			}
		});
		// A step that blocks, for example by opening a modal dialog, ends this wait with a
		// TimeoutException after 20 s. The step itself keeps running on the event thread.
		return r.get(TIMEOUT, TimeUnit.MILLISECONDS);
	}

	/** Waits until the condition holds; false when the time ran out. */
	public static boolean waitUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + TIMEOUT;
		while (System.currentTimeMillis() < end) {
			if (condition.getAsBoolean())
				return true;
			Thread.sleep(50);
		}
		// One more check after the deadline, so a condition that became true during the last sleep
		// still counts.
		return condition.getAsBoolean();
	}

	/** The showing window of the type, once it is shown. */
	public static <W extends Window> W window(Class<W> type) throws InterruptedException {
		Object[] found = new Object[1];
		waitUntil(() -> {
			// There is no break: of several showing windows of the type, the last one in
			// getWindows order is returned.
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing())
					found[0] = w;
			return found[0] != null;
		});
		if (found[0] == null)
			throw new AssertionError("no " + type.getSimpleName() + " shown");
		return type.cast(found[0]);
	}

	/**
	 * Answers the option pane that is shown next: an input pane gets the text, a confirm pane the
	 * option; returns the pane's message.
	 */
	public static Object answer(Object input, int option) throws Exception {
		JOptionPane[] pane = new JOptionPane[1];
		boolean shown = waitUntil(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof java.awt.Dialog) {
					JOptionPane p = find((Container) w, JOptionPane.class);
					if (p != null && !ANSWERED.containsKey(p))
						pane[0] = p;
				}
			return pane[0] != null;
		});
		if (!shown)
			throw new AssertionError("no option pane shown");
		// Marked before the answer is given, so a following call skips this pane even while its
		// dialog is being hidden.
		ANSWERED.put(pane[0], Boolean.TRUE);
		return onEdt(() -> {
			// A null input leaves the input value alone, as for a confirm or message pane.
			if (input != null)
				pane[0].setInputValue(input);
			pane[0].setValue(option);
			return pane[0].getMessage();
		});
	}

	/** The first component of the type in the container, depth first. */
	public static <C> C find(Container c, Class<C> type) {
		return find(c, type, x -> true);
	}

	/** The first component of the type that matches, depth first. */
	public static <C> C find(Container c, Class<C> type, Predicate<C> match) {
		// The whole tree is collected before the predicate is tried; the result is null when
		// nothing matches.
		List<C> all = findAll(c, type);
		for (C x : all)
			if (match.test(x))
				return x;
		return null;
	}

	/** The components of the type in the container, depth first. */
	public static <C> List<C> findAll(Container c, Class<C> type) {
		List<C> all = new ArrayList<C>();
		for (Component child : c.getComponents()) {
			// A matching container comes before its own children.
			if (type.isInstance(child))
				all.add(type.cast(child));
			if (child instanceof Container)
				all.addAll(findAll((Container) child, type));
		}
		return all;
	}
}
