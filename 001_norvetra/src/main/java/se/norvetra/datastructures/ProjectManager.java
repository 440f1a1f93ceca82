package se.norvetra.datastructures;

import java.io.File;
import java.util.List;
import java.util.Vector;

/**
 * Hanterar Kalkyl-objekt
 * Båda ProjectModel och KalkylModel refererar till aktuellt <B>kalkyl-objekt</b>
 * Att ha en gemensam referens skall underlätta synronisering mellan dem
 */
public class ProjectManager {
    private Projekt currentProject;
    private KalkylNod currentNode;
    private List<Projekt> openedProjects;

    /**
     * Konstruktör
     */
    public ProjectManager() {
        currentProject = null;
        currentNode = null;
        openedProjects = new Vector<Projekt>();
    }

    /**
     * Aktuellt projekt
     * @return aktuellt Kalkyl-objekt, eller null
     */
    public Projekt getCurrentProject() {
        return currentProject;
    }

    /**
     * Aktuell KalkylNod
     * @return aktuell KalkylNod, eller null om aktuellt projekt saknas, eller om det saknas litteratur/byggdel-nod
     */
    public KalkylNod getCurrentKalkylNod() {
        return currentNode;
    }

    /**
     * Aktuell RumNod
     * @return aktuell RumNod, eller null om aktuellt projekt saknas, eller om det saknas rum-nod
     */
    public RumNod getCurrentRumNod() {
        // Returns null when the current node is not a RumNod. A null node passes
        // through.
        return currentNode instanceof RumNod ? (RumNod) currentNode : null;
    }

    /**
     * Aktuell nod
     * @param <T> KalkylNod, eller ett underliggande objekt/klass av KalkylNod
     * @return aktuell nod, eller null om aktuellt projekt saknas, eller om denna nod saknas
     */
    public <T extends KalkylNod> T getCurrentNod() {
        // Unchecked cast, so a wrong type only fails where the caller assigns the result.
        return (T) currentNode;
    }

    /**
     * Sätter aktuellt projekt.
     * @param currentProject ny Projekt, eller null. Nollställer även aktuell nod.
     */
    public void setCurrentProject(Projekt currentProject) {
        this.currentProject = currentProject;
        this.currentNode = null;
    }

    /**
     * Sätter aktuellt projekt
     * @param projectIndex index för projektet; ogiltigt index nollställer aktuellt projekt
     */
    public void setCurrentProject(int projectIndex) {
        // The node is cleared even when the index is valid. Any out-of-range index, negative
        // included, clears the project.
        currentNode = null;
        try {
            currentProject = openedProjects.get(projectIndex);
        } catch (IndexOutOfBoundsException e) {
            currentProject = null;
        }
    }

    /**
     * Sätter aktuell nod
     * @param currentNode ny KalkylNod, eller null
     */
    public void setCurrentNode(KalkylNod currentNode) {
        this.currentNode = currentNode;
    }

    /**
     * Lägger till ett projekt och gör det till aktuellt projekt
     * @param p Projektet som ska läggas till
     */
    public void add(Projekt p) {
        // There is no duplicate check, so adding the same project twice lists it twice and
        // getIndex returns the first.
        openedProjects.add(p);
        currentProject = p;
        currentNode = null;
    }

    /**
     * Hämtar alla Kalkyler eller Projekt
     * @return lista med referenser till Projekt
     */
    public List<Projekt> getOpenProjects() {
        // This is the live list, and changes made through it bypass the current-project
        // bookkeeping.
        return openedProjects;
    }

    /**
     * Hämtar index för Projekt
     * @param p eftersökt Projekt
     * @return index på Projektet i listan over öppna Projekt
     */
    public int getIndex(Projekt p) {
        return openedProjects.indexOf(p);
    }

    /**
     * Hämtar ev referens till öppet, redan inläst projekt
     * @param f theFile
     * @return referens till intern data, eller null om sökt projekt inte hittas
     */
    public Projekt getProjectByFile(File f) {
        for (Projekt p : openedProjects) {
            // Every open project needs a non-null file reference here.
            if (p.getFileReference().equals(f)) {
                return p;
            }
        }
        return null;
    }

    /**
     * Stänger ett projekt
     * @param p Projektet som skall stängas
     */
    public void remove(Projekt p) {
        // An unknown project leaves everything unchanged. Only removing the current project clears
        // the selection.
        if (!openedProjects.remove(p)) {
            return;
        }
        if (p == currentProject) {
            currentProject = null;
            currentNode = null;
        }
    }
}
