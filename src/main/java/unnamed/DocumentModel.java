package unnamed;

public class DocumentModel {
}
