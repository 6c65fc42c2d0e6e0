package unnamed;

public class DocumentTask {
}
