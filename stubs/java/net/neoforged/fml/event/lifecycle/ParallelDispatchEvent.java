// Stand-in for FML: setup event whose enqueued work is kept until the host runs it
package net.neoforged.fml.event.lifecycle;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
public abstract class ParallelDispatchEvent extends Event {
	private final List<Runnable> work = new ArrayList<>();
	public CompletableFuture<Void> enqueueWork(Runnable task) {
		CompletableFuture<Void> done = new CompletableFuture<>();
		work.add(() -> { task.run(); done.complete(null); });
		return done;
	}
	public void runWork() { List<Runnable> queued = new ArrayList<>(work); work.clear(); queued.forEach(Runnable::run); }
}
