// Stands in for the MongoDB server holding config_db (scenario, script, flow and tag catalogues, the Service list):
// mongo-java-server with its in-memory backend on 127.0.0.1:27017. Data lasts while it runs.
import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

public class MongoStandIn {
	public static void main(String[] args) throws InterruptedException {
		new MongoServer(new MemoryBackend()).bind("127.0.0.1", 27017);
		Thread.currentThread().join();
	}
}
